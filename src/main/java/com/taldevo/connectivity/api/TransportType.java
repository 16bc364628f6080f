package com.taldevo.connectivity.api;

/**
 * Endpoint kind of a ConnectionDescriptor. No caller names a constant yet.
 */
public enum TransportType {
}
