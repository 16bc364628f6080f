/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taldevo.bluetooth.autoconnect;

class AutoConnectPlaceholder {
}
