/*
 * Holds no constants; the class is final with no members.
 */
package com.taldevo.monitorclient;

public final class ResourceIntegers {
}
