/*
 * A managed service that owns the state manager. In onCreate it builds a StateManagerImpl and a
 * Handler on the service looper, it returns StateManagerBinder when bound, and on managed destroy
 * it posts a ServiceClearTask so that impl is cleared on the handler after the work already posted
 * there. The binder, the StateChangeDispatcher listener and StateSupplier reach impl and handler
 * through package-private fields, so initialize must run before any of them is used.
 */
package com.taldevo.core.state;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;

import com.taldevo.os.servicemanager.DestroyCallback;
import com.taldevo.os.servicemanager.ManagedService;

public class StateManagerService extends ManagedService
{
	private StateManagerInterface binder = new StateManagerBinder(this);
	
	StateManagerImpl impl;
	
	OnStateChangedListener listener = new StateChangeDispatcher(this);
	
	/** Handler on the service looper; state updates and state reads run on it */
	Handler handler;
	
	private static final String TAG = "StateManager";
	
	public StateManagerService()
	{
		super("StateManager", true);
		
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		initialize(getApplicationContext());
	}
	
	public void initialize(final Context context)
	{
		impl = new StateManagerImpl(context);
		handler = new Handler(getServiceLooper());
	}
	
	@Override
	public boolean onManagedDestroy(final DestroyCallback cb, final boolean fromOnDestroy)
	{
		// Clearing on the handler, rather than directly, lets the state work already queued run
		// first.
		handler.post(new ServiceClearTask(this));
		return true;
	}
	
	@Override
	public IBinder onManagedBind()
	{
		return binder.asBinder();
	}
}
