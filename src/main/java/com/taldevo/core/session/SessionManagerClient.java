/*
 * Talks to the CLIENT_SESSION_MANAGER service through a MessageSender over a Messenger. Start,
 * stop and listener registration send messages 3, 4 and 2, and getBinder asks for message 16's
 * reply. Binders cross in a Bundle under BINDER_KEY. attachBinder fills a reply with that same
 * key, which getBinder reads, so the two must stay in step.
 */
package com.taldevo.core.session;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.utils.BundleBinders;
import com.taldevo.utils.MessageSender;
import com.taldevo.utils.PeerId;

public class SessionManagerClient {

	public static final String PEER_INFO_CHANGED_ACTION = "com.taldevo.core.session" +
			".action.PEER_INFO_CHANGED";
	public static final String EXTRA_PEER_ID = "com.taldevo.core.session.extra.PEER_ID";
	public static final String SESSION_DESTROYED_ACTION = "com.taldevo.core.session" +
			".action.SESSION_DESTROYED";
	public static final String SESSION_START_FAILED_ACTION = "com.taldevo.core.session" +
			".action.SESSION_START_FAILED";

	private static final String BINDER_KEY = "binder";
	private final MessageSender messenger;

	public SessionManagerClient(Context context) {
		ServiceManagerClient2 smc = ServiceManagerClient2.getInstance();
		IBinder binder = smc.getService("CLIENT_SESSION_MANAGER");
		messenger = new MessageSender(new Messenger(binder));
	}

	public void startSession(PeerId peerId, int mode) {
		// Fails before any message is sent.
		if (peerId == null) throw new IllegalArgumentException("peerId must not be null");
		Bundle data = new Bundle();
		// The peer id travels as a Parcelable under the key peerId, with mode and 0 passed
		// alongside the bundle.
		data.putParcelable("peerId", peerId);
		messenger.send(3, mode, 0, data);
	}

	public void stopSession() {
		messenger.send(4);
	}

	public void setBinderListener(OnStateChangedListener listener) {
		Bundle data = new Bundle();
		// The listener must not be null, because its binder is read here.
		BundleBinders.putBinder(data, BINDER_KEY, listener.asBinder());
		messenger.send(2, data);
	}

	public IBinder getBinder() {
		Message reply = messenger.obtainReply(16);
		// A null obj means the reply carried no binder, for example when attachBinder was given
		// null. The method then returns null.
		if (reply.obj != null) {
			return BundleBinders.getBinder((Bundle) reply.obj, BINDER_KEY);
		}

		return null;
	}

	/**
	 * A null binder leaves reply.obj untouched, which getBinder reads as no binder.
	 */
	static void attachBinder(Message reply, IBinder binder) {
		if (binder != null) {
			Bundle data = new Bundle();
			BundleBinders.putBinder(data, BINDER_KEY, binder);
			reply.obj = data;
		}
	}
}
