package com.taldevo.os.servicemanager;

import android.os.Bundle;
import android.os.IBinder;

import com.taldevo.utils.BundleBinders;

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
        BundleBinders.putBinder(bundle, "token", binder);
        owner.sendMessage(19, bundle);
    }
}
