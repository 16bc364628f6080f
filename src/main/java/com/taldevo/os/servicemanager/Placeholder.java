/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taldevo.os.servicemanager;

class Placeholder {
}
