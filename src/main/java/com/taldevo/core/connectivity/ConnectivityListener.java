/*
 * Callbacks for start and stop, peer name changes, state changes and the current list of peer
 * adapters.
 */
package com.taldevo.core.connectivity;

import com.taldevo.core.state.OnStateChangedListener;

import java.util.List;

public interface ConnectivityListener {
    void onStarted();
    void onStopped();
    void onPeerNameChanged(String name);
    void onStateChanged(OnStateChangedListener callback);
    void onPeersUpdated(List<ConnectivityAdapter> peers);
}
