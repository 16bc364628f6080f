/*
 * Guava predicate selecting peers that share the stored peer's unique id, whose local context
 * equals the stored name, and whose extras have EXTRA_IS_DISCOVERED set. apply casts each element
 * to PeerInfo and defers to matches, where all three conditions must hold and are checked left to
 * right with short-circuiting.
 */
package com.taldevo.connectivity.api;

import com.google.common.base.Predicate;
import com.taldevo.core.state.PeerInfo;

import javax.annotation.Nullable;

final class NameDiscoveredPredicate implements Predicate {
    final PeerInfo peerInfo;
    final String name;

    NameDiscoveredPredicate(final PeerInfo _peerInfo, final String _name) {
        this.peerInfo = _peerInfo;
        this.name = _name;
    }


    @Override
    public boolean apply(@Nullable final Object input) {
        return this.matches((PeerInfo) input);
    }

    public boolean matches(@Nullable final PeerInfo input) {
        return this.peerInfo.getPeerId().getUniqueId().equals(input.getPeerId().getUniqueId()) &&
                this.name.equals(input.getPeerId().getLocalContext()) &&
                input.getExtras().getBoolean(ConnectivityClient.EXTRA_IS_DISCOVERED);
    }
}
