package com.taldevo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects input devices once they are paired.
 */
public class BluetoothConnector {

    /**
     * Logger tag.
     */
    static final String TAG = BluetoothConnector.class.getSimpleName();

    /**
     * Application context.
     */
    private Context context;

    /**
     * Input profile interface.
     */
    BluetoothHidHost inputDevice;

    /**
     * Handler for deferring tasks execution.
     */
    Handler handler;

    /**
     * List of devices we're waiting to connect after input profile is ready.
     */
    List<String> pendingDevices = new ArrayList<String>();

    /**
     * Bluetooth pairing listener. Watches for devices pairing and initiates connection with paired device.
     */
    private PairingListener listener = new ConnectorListener(this);

    /**
     * Bluetooth broadcast receiver. Notifies about devices connect/disconnect.
     */
    private BroadcastReceiver receiver = new ConnectionReceiver(this);

    /**
     * Constructs new Bluetooth connector.
     *
     * @param context application context.
     */
    public BluetoothConnector(final Context context) {
        this.context = context;
        // Binds to the constructing thread's Looper. All profile and pairing tasks run on that one
        // thread, so construction needs a Looper thread.
        handler = new Handler();
    }

    /**
     * Starts connector.
     */
    public void start() {
        // The receiver is registered before the proxy is requested. The proxy arrives
        // asynchronously, so inputDevice stays null at first and paired devices queue in
        // pendingDevices.
        Log.d(TAG, "start");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        context.registerReceiver(receiver, filter);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, which makes this call
        // throw.
        adapter.getProfileProxy(context, new ProfileServiceListener(this), BluetoothProfile.HID_HOST);
    }

    /**
     * Stops connector.
     */
    public void stop() {
        Log.d(TAG, "tearDown");

        // Posted, so the close runs after any profile or pairing tasks already queued on the
        // handler.
        handler.post(new ProfileCloseTask(this));
        // Unregistering without a prior start throws IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }

    /**
     * Returns Bluetooth pairing listener which bluetooth connector uses to watch incoming pairing requests.
     *
     * @return Bluetooth pairing listener.
     */
    public PairingListener getListener() {
        return listener;
    }

    /**
     * Initiates connection to bluetooth device with specified address.
     *
     * @param address device address.
     */
    void connectDevice(String address) {
        // Both callers run on the handler thread after inputDevice is set. A device that is
        // already connected is disconnected first, so connect starts a fresh connection.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);

        if (isConnected(device)) {
            Log.d(TAG, "device: " + device + " was connected in an attempt to connect to it, disconnecting first.");
            boolean ok = inputDevice.disconnect(device);
            Log.d(TAG, "disconnect from " + address + " returned: " + ok);
        }
        boolean ok = inputDevice.connect(device);
        Log.d(TAG, "connect to " + address + " returned: " + ok);
    }

    /**
     * Verifies whenever provided device is already connected.
     *
     * @param device bluetooth device.
     * @return true if device is already connected, false otherwise.
     */
    private boolean isConnected(final BluetoothDevice device) {
        // BluetoothDevice.equals compares addresses.
        List<BluetoothDevice> devices = inputDevice.getConnectedDevices();
        for (BluetoothDevice connected : devices) {
            if (device.equals(connected)) {
                return true;
            }
        }
        return false;
    }
}
