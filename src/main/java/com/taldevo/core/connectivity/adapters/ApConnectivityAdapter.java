/*
 * Maps ConnectivityAdapter calls onto one RmiConnectionManager. Start, stop, peer-id disconnect
 * and listener registration pass straight through to it. isConnected and the name-based calls do
 * not consult the delegate.
 */
package com.taldevo.core.connectivity.adapters;

import android.content.Context;

import com.taldevo.core.connectivity.ConnectivityCallback;
import com.taldevo.core.connectivity.ConnectivityAdapter;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.utils.PeerId;

/**
 * Implements ConnectivityAdapter by forwarding to one RmiConnectionManager, created in the
 * constructor and kept for the adapter's lifetime.
 */
public class ApConnectivityAdapter implements ConnectivityAdapter {
    private RmiConnectionManager delegate;

    public ApConnectivityAdapter(
            Context context,
            String localContext,
            String protocolName,
            int connectionType) {

        delegate = new RmiConnectionManager(context, localContext, protocolName, connectionType);
    }


    @Override
    public boolean isConnected() {
        // Reports connected unconditionally; the delegate's state is never queried.
        return true;
    }

    @Override
    public void disconnectPeer(PeerId peerId) {
        delegate.disconnect(peerId);
    }

    @Override
    public void setName(String connectionName) {
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void disconnectPeer(String connectionName) {
    }

    @Override
    public void tearDown(ConnectivityCallback listener) {
        // All peers are dropped before the callback runs, so a listener sees the torn-down state;
        // a null listener is allowed and simply skipped.
        delegate.disconnectAll();
        if (listener != null) {
            listener.onConnectivityChanged();
        }
    }

    @Override
    public void registerListener(OnStateChangedListener listener) {
        // Listeners are added to the delegate, not stored here.
        delegate.addStateListener(listener);
    }
}
