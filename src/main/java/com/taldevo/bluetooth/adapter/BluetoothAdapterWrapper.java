/*
 * Wraps the default adapter for one listener. Commands go straight to the remote device looked up
 * by address and log their result. Adapter broadcasts arrive on the handler's thread, where
 * discovered devices are remembered by address. Bond changes, pairing requests and cancels for a
 * device go to the listener, and other broadcasts end in a full state snapshot of the remembered
 * devices merged with the bonded ones. start must come before any event is seen, and release
 * undoes it.
 */
package com.taldevo.bluetooth.adapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.taldevo.bluetooth.api.BluetoothEventListener;
import com.taldevo.bluetooth.api.BluetoothState;
import com.taldevo.bluetooth.api.DeviceIds;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local Bluetooth adapter seen through SimpleBluetoothDevice: it runs discovery, bonding, pin entry
 * and connections, and tells the listener the adapter state and the pairing events, on the thread
 * that created it.
 */
public class BluetoothAdapterWrapper extends BroadcastReceiver {

    private static final String TAG = "BluetoothAdapterWrapper";

    private final Context context;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Created on the constructing thread's looper, so that thread must have one; broadcasts and
     * requestBluetoothState answers all run there.
     */
    private final Handler handler = new Handler();
    /** Devices found by discovery, by address. */
    private final Map<String, BluetoothDevice> found = new LinkedHashMap<String, BluetoothDevice>();
    /**
     * Read once into a local by each handler, so a concurrent setListener cannot change or null it
     * partway through one event.
     */
    private volatile BluetoothEventListener listener;

    public BluetoothAdapterWrapper(Context context) {
        this.context = context;
    }

    public void setListener(BluetoothEventListener listener) {
        this.listener = listener;
    }

    public void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_CANCEL);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothHidHost.ACTION_CONNECTION_STATE_CHANGED);
        // Passing the handler makes onReceive run on its thread, the same one notifyState posts
        // use, so found is only touched on that thread.
        context.registerReceiver(this, filter, null, handler);
    }

    public void release() {
        context.unregisterReceiver(this);
        // Drops any notifyState still queued by requestBluetoothState.
        handler.removeCallbacksAndMessages(null);
    }

    /** Answers later with onStateChanged. */
    public void requestBluetoothState() {
        // Posted rather than called, so the answer always comes on the handler thread after this
        // method returns.
        handler.post(this::notifyState);
    }

    public void startScanning() {
        // startDiscovery returns false when discovery could not start; only the log shows it.
        Log.d(TAG, "startDiscovery " + adapter.startDiscovery());
    }

    public void stopScanning() {
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public void pairDevice(SimpleBluetoothDevice device) {
        // remote builds the device from the address alone, so any SimpleBluetoothDevice with a
        // valid address works, discovered or not.
        Log.d(TAG, "createBond " + device + " " + remote(device).createBond());
    }

    public void unpairDevice(SimpleBluetoothDevice device) {
        Log.d(TAG, "removeBond " + device + " " + remote(device).removeBond());
    }

    public void connectToDevice(SimpleBluetoothDevice device) {
        Log.d(TAG, "connect " + device + " " + remote(device).connect());
    }

    public void disconnectDevice(SimpleBluetoothDevice device) {
        Log.d(TAG, "disconnect " + device + " " + remote(device).disconnect());
    }

    public void setPin(SimpleBluetoothDevice device, byte[] pin) {
        remote(device).setPin(pin);
    }

    public void setPairingConfirmation(SimpleBluetoothDevice device, boolean confirm) {
        remote(device).setPairingConfirmation(confirm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        BluetoothEventListener listener = this.listener;
        // A found device is remembered even with no listener, and then falls through to
        // notifyState like the other state events.
        if (BluetoothDevice.ACTION_FOUND.equals(action) && device != null) {
            found.put(device.getAddress(), device);
        } else if (listener == null || device == null) {
            // adapter-wide events only change the state
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            listener.onDeviceBondStateChanged(toSimple(device),
                    intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE),
                    intent.getIntExtra(BluetoothDevice.EXTRA_REASON, Integer.MIN_VALUE));
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            listener.onPairingRequest(toSimple(device),
                    intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, Integer.MIN_VALUE),
                    intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, Integer.MIN_VALUE));
            // Pairing requests and cancels skip the snapshot at the end.
            return;
        } else if (BluetoothDevice.ACTION_PAIRING_CANCEL.equals(action)) {
            listener.onPairingCanceled(toSimple(device));
            return;
        }
        // Reached for found devices, bond changes, ACL and HID connection changes, discovery start
        // and finish, adapter state changes, and any event with no device or no listener.
        notifyState();
    }

    private void notifyState() {
        BluetoothEventListener listener = this.listener;
        if (listener == null) {
            return;
        }
        // Found devices come first in discovery order; a bonded one replaces a found entry with
        // the same address in place or is appended, so found A,B and bonded B,C give A,B,C with
        // B's bonded object.
        Map<String, BluetoothDevice> devices = new LinkedHashMap<String, BluetoothDevice>(found);
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            devices.put(device.getAddress(), device);
        }
        List<SimpleBluetoothDevice> list = new ArrayList<SimpleBluetoothDevice>();
        for (BluetoothDevice device : devices.values()) {
            list.add(toSimple(device));
        }
        // Each call sends a new list built from fresh toSimple snapshots.
        listener.onStateChanged(new BluetoothState(adapter.isDiscovering(), list));
    }

    private BluetoothDevice remote(SimpleBluetoothDevice device) {
        return adapter.getRemoteDevice(device.getAddress());
    }

    private static SimpleBluetoothDevice toSimple(BluetoothDevice device) {
        return new SimpleBluetoothDevice(device.getAddress(), device.getName(), typeOf(device.getBluetoothClass()),
                device.getBondState(), device.isConnected() ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
    }

    private static int typeOf(BluetoothClass bluetoothClass) {
        // A device with no class counts as UNKNOWN; a keyboard with a pointing device counts as
        // KEYBOARD.
        switch (bluetoothClass == null ? 0 : bluetoothClass.getDeviceClass()) {
            case BluetoothClass.Device.PERIPHERAL_KEYBOARD:
            case BluetoothClass.Device.PERIPHERAL_KEYBOARD_POINTING:
                return DeviceIds.KEYBOARD;
            case BluetoothClass.Device.PERIPHERAL_POINTING:
                return DeviceIds.MOUSE;
            default:
                return DeviceIds.UNKNOWN;
        }
    }
}
