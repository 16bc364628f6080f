/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taldevo.utils;

class Placeholder {
}
