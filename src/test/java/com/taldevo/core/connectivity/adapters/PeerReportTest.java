package com.taldevo.core.connectivity.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.OnStateChangedListener;
import com.taldevo.core.state.PeerInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** What the adapters' tests share: a listener for the peers they report, and a wait for the next. */
abstract class PeerReportTest {
    final Context context = RuntimeEnvironment.getApplication();
    final BlockingQueue<PeerInfo> peers = new LinkedBlockingQueue<>();

    final OnStateChangedListener listener = new OnStateChangedListener() {
        @Override public void onPeersChanged(List<PeerInfo> changed, String action, Bundle extras) { peers.addAll(changed); }
        @Override public void onServiceStateChanged(Bundle state, String action, Bundle extras) { }
        @Override public IBinder asBinder() { return null; }
    };

    /** Runs the main looper (broadcasts, posted work) and waits for a report from any thread. */
    PeerInfo nextPeer() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PeerInfo peer = peers.poll(100, TimeUnit.MILLISECONDS);
            if (peer != null) {
                return peer;
            }
        }
        throw new AssertionError("no peer reported");
    }

    static NetworkInfo.State state(PeerInfo peer) {
        return peer.getParcelable(PeerConnInfo.class).getState();
    }
}
