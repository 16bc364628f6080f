/*
 * Callback told each time a SessionFactory is registered.
 */
package com.taldevo.core.session;

public interface SessionFactoryListener {

    void onFactoryRegistered(SessionFactory factory);
}
