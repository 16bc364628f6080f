/*
 * Adapts the window-controller callback to an InputStateListener by forwarding each
 * setWindowEnabled call to that listener's onStateChanged.
 */
package com.taldevo.session.monitor.input;

class DefaultInputStateListener extends WindowControllerStub {

    final InputStateListener listener;

    DefaultInputStateListener(InputStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setWindowEnabled(boolean enabled) {
        listener.onStateChanged(enabled);
    }
}
