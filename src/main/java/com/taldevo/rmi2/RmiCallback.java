package com.taldevo.rmi2;

/*
 * implement this to get state and error callbacks
 */
public interface RmiCallback {
    /**
     * Called on each state change; the state values are not defined here.
     */
    public void onStateChanged(int state);
    public void onError(int errCode);
}
