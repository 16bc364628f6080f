/*
 * A BroadcastReceiver that turns each state broadcast into a call on the registrar's current
 * StateChangeListener. It passes the intent action, the changed peer (null when the intent has no
 * change extras or no single peer) and the state snapshot taken from the intent.
 */
package com.taldevo.core.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StateReceiver extends BroadcastReceiver
{
	final StateBroadcastRegistrar registrar;
	
	StateReceiver(final StateBroadcastRegistrar registrar)
	{
		super();
		this.registrar = registrar;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		registrar.mListener.onStateChanged(intent.getAction(), StateIntents.getChangedPeer(intent), StateIntents.getStateFrom(intent));
	}
}
