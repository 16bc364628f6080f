package com.taldevo.session.widock;

/**
 * Sender and receiver must use these exact strings.
 */
public class MirroringActions {

    // signals that a mirroring session has been started
    public static final String ACTION_SESSION_STARTED = "com.taldevo.server.mirroring.action.SESSION_STARTED";

    // signals that a mirroring session has been stopped
    public static final String ACTION_SESSION_STOPPED = "com.taldevo.server.mirroring.action.SESSION_STOPPED";
}
