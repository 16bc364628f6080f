/*
 * Handles a registration call by wrapping the received binder as a state listener and storing it
 * on the owning service while holding that service's lock.
 */
package com.taldevo.bluetooth.client;

import android.os.IBinder;

class RemoteListenerStub extends RemoteBluetoothManagerStub {

    final RemoteBluetoothManagerService service;

    RemoteListenerStub(final RemoteBluetoothManagerService service) {
        this.service = service;
    }

    @Override
    public void registerBinder(final IBinder binder) {
        synchronized (this.service.lock) {
            this.service.stateListener = BluetoothStateListenerStub.asInterface(binder);
        }
    }
}
