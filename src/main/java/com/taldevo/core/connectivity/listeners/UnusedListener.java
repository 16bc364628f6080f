/*
 * Declares an empty package-private class that has no members.
 */
package com.taldevo.core.connectivity.listeners;

class UnusedListener {
}
