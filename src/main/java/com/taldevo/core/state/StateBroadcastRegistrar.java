package com.taldevo.core.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * A class that registers and handles the listener lifecycle for a caller component that wants to know about state
 * events. Registrar may be instantiated by any Android component.
 *
 */
public class StateBroadcastRegistrar
{
	private final Context mContext;
	
	private IntentFilter mFilter;
	
	private BroadcastReceiver mReceiver = new StateReceiver(this);
	
	StateChangeListener mListener;
	
	/**
	 * Construct the class
	 *
	 * @param context A context to use for broadcast registration
	 * @param actions The actions to construct an IntentFilter on...
	 */
	public StateBroadcastRegistrar(final Context context, final String... actions)
	{
		mContext = context;
		mFilter = new IntentFilter();
		for (String a : actions)
		{
			mFilter.addAction(a);
		}
	}
	
	/**
	 * Start listening to updates
	 */
	public void start(final StateChangeListener listener)
	{
		// One listener per registrar; call stop before starting again.
		if (this.mListener != null)
		{
			throw new IllegalStateException("Already started");
		}
		// The receiver below is registered with a permission, so only senders holding it are
		// delivered. The no-argument Handler binds to the calling thread's looper, so start must
		// run on a thread that has one.
		this.mListener = listener;
		// let's do this on a handler
		mContext.registerReceiver(mReceiver, mFilter, "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL", new Handler());
	}
	
	/**
	 * Stop listening to updates
	 */
	public void stop()
	{
		// Does nothing when not started; clearing mListener allows a later start.
		if (mListener != null)
		{
			mContext.unregisterReceiver(mReceiver);
			mListener = null;
		}
	}
}
