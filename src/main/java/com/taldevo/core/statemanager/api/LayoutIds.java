package com.taldevo.core.statemanager.api;

/**
 * Layout resource IDs, with values identical to those in service.LayoutIds.
 */
public final class LayoutIds {
    // IDs for layout resources.
    public static final int web_app = 2130903044;
    public static final int window_frame = 2130903045;
}
