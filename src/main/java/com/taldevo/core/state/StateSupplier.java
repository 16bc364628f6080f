package com.taldevo.core.state;

import com.taldevo.utils.Producer;

class StateSupplier implements Producer
{
	final StateManagerBinder outer;

	StateSupplier(final StateManagerBinder binder)
	{
		this.outer = binder;
	}

	@Override
	public StateManager.State produce()
	{
		return getState();
	}

	public StateManager.State getState()
	{
		// Runs on the service handler through SyncHandlerCall, in order with posted updates.
		return outer.service.impl.snapshot();
	}
}
