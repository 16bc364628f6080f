/*
 * Final class with no members, matching the empty api.Reserved class.
 */
package com.taldevo.core.statemanager.service;

public final class Reserved {
}
