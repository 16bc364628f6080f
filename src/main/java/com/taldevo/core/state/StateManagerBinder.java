/*
 * The service-side implementation of StateManagerInterface. getListener returns the service's
 * listener field, which starts as its StateChangeDispatcher. getStateBundle uses a StateSupplier
 * and a SyncHandlerCall on the service handler to get a State snapshot, then wraps it in a new
 * Bundle under STATE_KEY.
 */
package com.taldevo.core.state;

import android.os.Bundle;

import com.taldevo.utils.SyncHandlerCall;

class StateManagerBinder extends StateManagerStub
{
	final StateManagerService service;

	StateManagerBinder(final StateManagerService service)
	{
		super();
		this.service = service;
	}

	@Override
	public OnStateChangedListener getListener()
	{
		return service.listener;
	}

	@Override
	public Bundle getStateBundle()
	{
		// the snapshot is taken on the service handler
		final StateSupplier supplier = new StateSupplier(this);
		final SyncHandlerCall<StateManager.State> request = new SyncHandlerCall<>(supplier, service.handler);
		StateManager.State state = request.get();
		Bundle b = new Bundle();
		b.putParcelable(StateManager.STATE_KEY, state);
		return b;
	}
}
