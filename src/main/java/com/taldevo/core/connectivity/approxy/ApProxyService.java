/*
 * Operations the proxy manager delegates to; listeners are passed as binders.
 */
package com.taldevo.core.connectivity.approxy;

import android.os.IBinder;

import com.taldevo.utils.p2p.P2pRole;

public interface ApProxyService {
    void renameService(String name);
    void startGroup(boolean reconnect, P2pRole peer);
    void stop();
    void registerListener(IBinder listener);
}
