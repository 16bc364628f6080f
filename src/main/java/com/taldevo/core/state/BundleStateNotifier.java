/*
 * Runnable that, when run, hands the service state parcelable from the bundle, with the action and
 * extras, to the dispatcher's service implementation, and does nothing while no implementation is
 * set.
 */
package com.taldevo.core.state;

import android.os.Bundle;

class BundleStateNotifier implements Runnable  {

    final Bundle stateBundle;
    final String action;
    final Bundle extras;
    final StateChangeDispatcher owner;

    BundleStateNotifier(StateChangeDispatcher owner,Bundle stateBundle, String action, Bundle extras) {
        this.owner = owner;
        this.stateBundle = stateBundle;
        this.action = action;
        this.extras = extras;
    }

    @Override
    public void run() {
        if (owner.service.impl != null) {
            // The class loader is set before unparceling so the state parcelable's class can be
            // resolved.
            stateBundle.setClassLoader(StateManager.class.getClassLoader());
            owner.service.impl.updateServiceState(stateBundle.getParcelable(StateClient.SERVICE_STATE_KEY),action,extras);
        }
    }
}
