package com.taldevo.bluetooth;

/**
 * Attr resource ids
 */
public final class AttrResources {
}
