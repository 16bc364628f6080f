package com.taldevo.core.state;

import android.os.Bundle;

import java.util.List;

/**
 * Runnable that hands a peer list to the service's state store; the store is read when it runs, not
 * when it is created.
 */
class ListStateNotifier implements Runnable {

    final List items;
    final String action;
    final Bundle extras;
    final StateChangeDispatcher owner;

    ListStateNotifier(StateChangeDispatcher owner, List items, String action, Bundle extras) {
        this.owner = owner;
        this.items = items;
        this.action = action;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (owner.service.impl != null) owner.service.impl.updatePeers(items, action, extras);
    }
}
