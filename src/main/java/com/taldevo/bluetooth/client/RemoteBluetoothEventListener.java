/*
 * Passes events that arrive by RMI to the service's stateListener under service.lock, with two of
 * them renamed. A pairing cancel is reported as onDeviceRemoved, and a pairing request as
 * onProfileStateChanged after it opens PairingDialogActivity. Every listener call is skipped when
 * no listener is set, and its exceptions are logged, not rethrown.
 */
package com.taldevo.bluetooth.client;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import com.google.code.gsonrmi.annotations.RMI;
import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

/**
 * bluetooth manager listener that forwards calls.
 */
class RemoteBluetoothEventListener implements com.taldevo.bluetooth.api.BluetoothEventListener {

    /**
     * Each callback below holds the service lock, so the listener cannot be swapped mid-delivery.
     */
    final RemoteBluetoothManagerService service;

    RemoteBluetoothEventListener(final RemoteBluetoothManagerService service) {
        this.service = service;
    }

    @Override
    @RMI
    public void onStateChanged(final BluetoothState state) {
        // With no listener registered the event is dropped. Listener exceptions are logged and
        // swallowed, so they never reach the caller.
        synchronized (this.service.lock) {
            // Logs every state received, with the listener it will go to, even when that is null.
            Log.d("RemoteBluetoothManagerService",
                    "got " + state + ", listener=" + this.service.stateListener);
            if (this.service.stateListener != null) {
                try {
                    this.service.stateListener.onBluetoothStateChanged(state);
                } catch (final Exception e) {
                    Log.e("RemoteBluetoothManagerService", "unable to call listener: " + e);
                }
            }
        }
    }

    @Override
    @RMI
    public void onDeviceBondStateChanged(final SimpleBluetoothDevice device,
                                         final int bondState, final int reason) {
        // A reason of Integer.MIN_VALUE, meaning none, reaches the listener as is.
        synchronized (this.service.lock) {
            if (this.service.stateListener != null) {
                try {
                    // Both int values are passed through unchanged and in the same order.
                    this.service.stateListener.onBondStateChanged(device, bondState, reason);
                } catch (final Exception e) {
                    Log.e("RemoteBluetoothManagerService", "unable to call listener: " + e);
                }
            }
        }
    }

    @Override
    @RMI
    public void onPairingCanceled(final SimpleBluetoothDevice device) {
        synchronized (this.service.lock) {
            if (this.service.stateListener != null) {
                try {
                    // A cancelled pairing is reported to the listener as a removed device.
                    this.service.stateListener.onDeviceRemoved(device);
                } catch (final Exception e) {
                    Log.e("RemoteBluetoothManagerService", "unable to call listener: " + e);
                }
            }
        }
    }

    @Override
    @RMI
    public void onPairingRequest(final SimpleBluetoothDevice device, final int pairingVariant,
                                 final int pairingKey) {
        // The user answers the sink's pairing request in the pairing dialog.
        service.startActivity(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST, null, service, PairingDialogActivity.class)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, pairingVariant)
                .putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, pairingKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        synchronized (this.service.lock) {
            if (this.service.stateListener != null) {
                try {
                    // Variant and key fill the two int arguments of onProfileStateChanged in that
                    // order.
                    this.service.stateListener.onProfileStateChanged(device, pairingVariant, pairingKey);
                } catch (final Exception e) {
                    Log.e("RemoteBluetoothManagerService", "unable to call listener: " + e);
                }
            }
        }
    }
}
