/*
 * Package-private class that declares no fields or methods.
 */
package com.taldevo.services.remoteinput;

class ReservedInputHelper {
}
