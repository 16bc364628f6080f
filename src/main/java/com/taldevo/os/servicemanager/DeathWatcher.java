/*
 * Watches a client token that holds the foreground lock. If that token's process dies, binderDied
 * runs on a binder thread. Rather than acting there, it posts the token to the state machine as
 * MSG_FOREGROUND_LOCK_HOLDER_DIED, which the machine's looper then handles.
 */
package com.taldevo.os.servicemanager;

import android.os.Bundle;
import android.os.IBinder;

import com.taldevo.utils.BundleBinders;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_FOREGROUND_LOCK_HOLDER_DIED;

class DeathWatcher implements IBinder.DeathRecipient {
    final ServiceManagerStateMachine owner;
    private IBinder binder;

    public DeathWatcher(ServiceManagerStateMachine owner, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        Bundle bundle = new Bundle();
        // The token goes under the key "token", where the machine's handler of that message must
        // read it.
        BundleBinders.putBinder(bundle, "token", binder);
        owner.sendMessage(MSG_FOREGROUND_LOCK_HOLDER_DIED, bundle);
    }
}
