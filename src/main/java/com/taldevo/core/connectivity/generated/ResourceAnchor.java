package com.taldevo.core.connectivity.generated;

/**
 * Empty final class with no fields or methods.
 */
public final class ResourceAnchor {
}
