/*
 * Declares an empty final class with no fields or methods.
 */
package com.taldevo.build;

public final class BuildReserved {
}
