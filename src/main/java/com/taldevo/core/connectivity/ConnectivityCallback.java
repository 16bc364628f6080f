/*
 * Callback invoked with no arguments when connectivity has changed.
 */
package com.taldevo.core.connectivity;

public interface ConnectivityCallback {
	void onConnectivityChanged();
}
