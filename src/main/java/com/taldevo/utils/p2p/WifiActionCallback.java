/*
 * Receives success or a failure reason code from an asynchronous Wi-Fi action.
 */
package com.taldevo.utils.p2p;

/**
 * Asynchronous callback interface
 */
public interface WifiActionCallback {

	public void onActionSuccess();
	public void onActionFailure(int reason);
	
}
