/*
 * A Runnable that clears the service's impl reference. The service posts it to its handler on
 * managed destroy.
 */
package com.taldevo.core.state;

class ServiceClearTask implements Runnable
{
	final StateManagerService service;

	ServiceClearTask(final StateManagerService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		service.impl = null;
	}
}
