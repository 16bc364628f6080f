/*
 * Broadcast action strings the monitor session sends to its peer through StateClient.notifyPeer,
 * plus the extra key for the input-lock flag. StoppedState sends SESSION_STOPPED with INPUT_LOCK
 * set to false, and broadcastSessionStarted sends SESSION_STARTED.
 */
package com.taldevo.session.monitor;

public class MonitorActions {
    public static final String ACTION_SESSION_STARTED = "com.taldevo.client.monitor.action.SESSION_STARTED";
    public static final String ACTION_SESSION_STOPPED = "com.taldevo.client.monitor.action.SESSION_STOPPED";
    public static final String ACTION_INPUT_LOCK_CHANGED = "com.taldevo.client.monitor.action.INPUT_LOCK_CHANGED";
    public static final String ACTION_BLUETOOTH_APPROVAL_REQUIRED = "com.taldevo.client.monitor.action.BLUETOOTH_APPROVAL_REQUIRED";

    public static final String EXTRA_INPUT_LOCK = "com.taldevo.client.monitor.extra.INPUT_LOCK";
}
