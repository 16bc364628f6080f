package com.taldevo.utils.p2p;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the radio behind a WifiP2pAdapter: every action succeeds at once, the calls
 * are recorded, and the listener is kept so that a test can play the P2P events.
 */
public class SinkAdapterStandIn extends WifiP2pAdapter {
    public final List<String> calls = new ArrayList<>();
    public WifiP2pAdapterListener events;

    public SinkAdapterStandIn(Context context) {
        super(context, context.getMainLooper());
    }

    @Override public void setListener(WifiP2pAdapterListener listener) { events = listener; }
    @Override public void startSession(WifiActionCallback cb) { done("startSession", cb); }
    @Override public void stopSession(WifiActionCallback cb) { done("stopSession", cb); }
    @Override public void startDiscovery(WifiActionCallback cb) { done("startDiscovery", cb); }
    @Override public void stopDiscovery(WifiActionCallback cb) { done("stopDiscovery", cb); }
    @Override public void disconnect(WifiActionCallback cb) { done("disconnect", cb); }
    @Override public void release() { calls.add("release"); }
    @Override public int getRemotePort(WifiP2pDevice device) { return 7300; }

    private void done(String name, WifiActionCallback cb) {
        calls.add(name);
        if (cb != null) {
            cb.onActionSuccess();
        }
    }
}
