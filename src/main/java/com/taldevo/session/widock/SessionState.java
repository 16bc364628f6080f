/*
 * Integer session state constants (unknown -1, idle 0, active 1), plus the SessionMessageNames
 * instance passed in at construction.
 */
package com.taldevo.session.widock;

public class SessionState {

    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;


    final SessionMessageNames messages;

    public SessionState( SessionMessageNames messages ) {
        this.messages = messages;
    }

}
