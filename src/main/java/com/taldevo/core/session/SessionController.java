/*
 * Session contract that also observes state: release it, connect to a peer with a callback for the
 * created session, and expose its handler classes and a binder.
 */
package com.taldevo.core.session;

import android.os.IBinder;

import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateObserver;

import java.util.Collection;

public interface SessionController extends StateObserver {
	void release();
	void connect(PeerInfo peer, SessionCreatedListener sessionCreatedListener);
	Collection<Class<? extends SessionHandler>> getHandlerClasses();
	IBinder getBinder();
}
