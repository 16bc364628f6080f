/*
 * Declares a single method for registering an OnStateChangedListener with the implementer.
 */
package com.taldevo.core.state;

public interface StateObserver
{
	void registerListener(OnStateChangedListener listener);
}
