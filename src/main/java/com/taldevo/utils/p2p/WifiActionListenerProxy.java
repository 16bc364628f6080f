package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

/**
 * Proxy for actionListener that forwards the results to a callback,
 * or only logs them when there is no callback.
 */
public class WifiActionListenerProxy implements WifiP2pManager.ActionListener {

	private static final String TAG = "WifiP2pAdapter";
	
	private WifiActionCallback listener;
	final WifiP2pAdapter adapter;
	
	/**
	 * Construct a new listener, if listener is null then results are 
	 * not reported and only logged.
	 * 
	 * @param adapter owning adapter
	 * @param listener listener if any for the method caller
	 */
	public WifiActionListenerProxy(WifiP2pAdapter adapter, WifiActionCallback listener) {
		this.adapter = adapter;
		this.listener = listener;
	}
    /**
     * With a null listener neither result throws. Each is logged as a warning instead.
     */
    public void onSuccess() {
    	if (listener==null)
    		Log.w(TAG, "WifiActionListenerProxy.onSuccess - no listener to report to");
    	else 
    		listener.onActionSuccess();
    }
    public void onFailure(int reason) {
    	if (listener==null)
    		Log.w(TAG, "WifiActionListenerProxy.onFailure("+reason+") - no listener to report to");
    	else
    		listener.onActionFailure(reason);
    }    
}
