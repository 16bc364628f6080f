/*
 * A Producer that returns a deep-copied snapshot of the service's current state;
 * StateManagerBinder hands it to SyncHandlerCall together with the service handler.
 */
package com.taldevo.core.state;

import com.taldevo.utils.Producer;

class StateSupplier implements Producer
{
	final StateManagerBinder binder;

	StateSupplier(final StateManagerBinder binder)
	{
		this.binder = binder;
	}

	@Override
	public StateManager.State produce()
	{
		return getState();
	}

	public StateManager.State getState()
	{
		return binder.service.impl.snapshot();
	}
}
