package com.taldevo.services.remoteinput;

/**
 * A pointer's location within a LocationBasedEvent.
 */
public interface PointerLocation {
}
