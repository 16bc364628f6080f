/*
 * Carries a window-controller callback and an empty onStateChanged hook for input-enabled changes.
 * With the no-argument constructor, the callback routes setWindowEnabled straight back into this
 * object's onStateChanged.
 */
package com.taldevo.session.monitor.input;

import android.os.RemoteException;

public class InputStateListener {

    IWindowController callback;

    public InputStateListener() {
        this.callback = new DefaultInputStateListener(this); // use default callback // local binder for remote method invocation
    }

    public InputStateListener(IWindowController callback) {
        this.callback = callback;
    }

    public void onStateChanged(boolean enabled) {

    }


    /**
     * With the default callback this ends in onStateChanged. A RemoteException is only printed,
     * never rethrown, so the caller cannot tell that the call failed.
     */
    void notifyStateChanged(boolean state) {
        try {
            callback.setWindowEnabled(state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


}
