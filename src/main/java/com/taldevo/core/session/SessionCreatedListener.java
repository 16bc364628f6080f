/*
 * Callback that receives a SessionController once it has been created.
 */
package com.taldevo.core.session;

public interface SessionCreatedListener {

    void onSessionCreated(SessionController session);
}
