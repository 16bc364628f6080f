/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.taldevo.connectivity.api;

public final class ApiUtils {
}
