/*
 * An empty class; the PixelFormats and ServiceNames constructors each take an instance.
 */
package com.taldevo.rmi.constants;

public class Owner {
}
