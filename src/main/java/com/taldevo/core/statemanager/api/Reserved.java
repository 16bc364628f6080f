/*
 * Final class with no members, so it declares nothing usable.
 */
package com.taldevo.core.statemanager.api;

public final class Reserved {
}
