/*
 * Guava predicate matching peers with the same unique id as the stored peer, whose local context
 * equals the NETCAST technology's toString() form, and whose extras mark them discovered via
 * EXTRA_IS_DISCOVERED. apply casts to PeerInfo and delegates to matches.
 */
package com.taldevo.connectivity.api;

import com.google.common.base.Predicate;
import com.taldevo.core.state.PeerInfo;

import javax.annotation.Nullable;

final class NetcastDiscoveredPredicate implements Predicate {
    final PeerInfo peerInfo;

    NetcastDiscoveredPredicate(final PeerInfo _peerInfo) {
        this.peerInfo = _peerInfo;
    }


    @Override
    public boolean apply(@Nullable final Object input) {
        return this.matches((PeerInfo) input);
    }

    public boolean matches(@Nullable final PeerInfo input) {
        return this.peerInfo.getPeerId().getUniqueId().equals(input.getPeerId().getUniqueId()) &&
                input.getPeerId().getLocalContext().equals(ConnectionTechnology.NETCAST.toString()) &&
                input.getExtras().getBoolean(ConnectivityClient.EXTRA_IS_DISCOVERED);
    }
}
