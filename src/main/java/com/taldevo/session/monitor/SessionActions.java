/*
 * Intent action and extra names for session broadcasts, covering start, stop, support-app join,
 * pending approval, rotation change and overlay input lock and unlock.
 */
package com.taldevo.session.monitor;

public class SessionActions {
    public static final String ACTION_SESSION_STARTED = "com.taldevo.server.monitor.action.SESSION_STARTED";
    public static final String ACTION_SESSION_STOPPED = "com.taldevo.server.monitor.action.SESSION_STOPPED";
    public static final String ACTION_SUPPORT_APP_JOINED = "com.taldevo.server.monitor.action.SUPPORT_APP_JOINED";
    public static final String ACTION_SESSION_PENDING_APPROVAL = "com.taldevo.server.monitor.action.SESSION_PENDING_APPROVAL";
    public static final String ACTION_CLIENT_ROTATION_CHANGED = "com.taldevo.server.monitor.action.CLIENT_ROTATION_CHANGED";
    public static final String ACTION_OVERLAY_INPUTS_LOCKED = "com.taldevo.server.monitor.action.OVERLAY_INPUTS_LOCKED";
    public static final String ACTION_OVERLAY_INPUTS_UNLOCKED = "com.taldevo.server.monitor.action.OVERLAY_INPUTS_UNLOCKED";
    /**
     * Extra carrying whether the client is in landscape; its value type is set by the sender, not
     * here.
     */
    public static final String EXTRA_IS_LANDSCAPE = "com.taldevo.server.monitor.extra.IS_LANDSCAPE";
    /**
     * Unlike the other names, this one ends in a lowercase segment, so receivers must use the
     * constant rather than retyping the string.
     */
    public static final String EXTRA_SESSION_INTERFACE = "com.taldevo.server.monitor.extra.sessioninterface";
}
