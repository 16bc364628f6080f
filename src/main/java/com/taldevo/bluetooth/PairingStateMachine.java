package com.taldevo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldevo.utils.QuittingState;

import java.util.Set;

/**
 * Bluetooth device pairing state machine.
 */
public class PairingStateMachine extends com.taldevo.utils.StateMachine {

    /**
     * Preferences file name.
     */
    private static final String PREFS_NAME = "blueooth_pairing";

    /**
     * Pairing timeout in milliseconds.
     */
    static final int PAIRING_TIMEOUT_MS = 800;

    /**
     * State machine class name, for logging.
     */
    static final String TAG = PairingStateMachine.class.getSimpleName();

    /**
     * Whenever to automatically pair with remote device
     */
    final boolean activePairing;

    /**
     * Application context.
     */
    final Context context;

    /**
     * Shared preferences used to store pairing data.
     */
    SharedPreferences preferences;

    /**
     * Local device adapter.
     */
    final BluetoothAdapter adapter;

    /**
     * Callback for pairing state changes and passkey requests.
     */
    PairingListener listener;

    /**
     * Remote device Id.
     */
    BluetoothDeviceId device;

    /**
     * Passkey for pairing requests.
     */
    int passkey = -1;

    /**
     * Address of the bonded remote device.
     */
    String pairingAddress;

    /**
     * Device that's being paired.
     */
    BluetoothDevice pairingDevice;

    /**
     * Listening state: registers to Bluetooth events.
     */
    private ListeningState listeningState = new ListeningState(this);

    /**
     * Bluetooth adapter enabled state: waits for Bluetooth adapter to be enabled.
     */
    EnabledState enabledState = new EnabledState(this);

    /**
     * Parent state of the pairing states.
     */
    private InitState initState = new InitState(this);

    /**
     * Pairing state.
     */
    PairingState pairingState = new PairingState(this);

    /**
     * Bonding state.
     */
    BondingState bondingState = new BondingState(this);

    /**
     * Pending unbonding state.
     */
    private UnbondingState unbondingState = new UnbondingState(this);

    /**
     * Bonded state.
     */
    private BondedState bondedState = new BondedState(this);

    /**
     * State entered on reset requests.
     */
    QuittingState quitState = new QuittingState(this, 1);

    /**
     * Receiver of adapter state, bond state and pairing request broadcasts.
     */
    BroadcastReceiver stateReceiver = new PairingEventReceiver(this);

    /**
     * Constructs new pairing state machine.
     *
     * @param context       application context.
     * @param activePairing whenever to pair with remote device.
     */
    public PairingStateMachine(Context context, boolean activePairing) {
        super(TAG);
        this.context = context;
        this.activePairing = activePairing;

        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        adapter = BluetoothAdapter.getDefaultAdapter();


        // Without an adapter, no states are registered and no initial state is set.
        if (adapter == null) {
            Log.e(TAG, "Bluetooth adapter is null!");
        } else {
            Log.d(TAG, String.format("ctr local adapter=%s, active pairing=%b", adapter.getAddress(), activePairing));
            // Listening is the root of enabled and init, and init parents the four pairing states.
            // Quit sits outside listening, so entering it exits listening and unregisters
            // the receiver.
            addState(listeningState);
            addState(enabledState, listeningState);
            addState(initState, listeningState);

            addState(pairingState, initState);
            addState(bondingState, initState);
            addState(unbondingState, initState);
            addState(bondedState, initState);
            addState(quitState);

            // Begins in enabled, which moves to pairing once the adapter is on.
            setInitialState(enabledState);

            setDbg(true);
        }
    }

    /**
     * Start dispatching messages to state machine.
     */
    @Override
    public void start() {
        super.start();
    }

    /**
     * Reset machine to initial state.
     */
    public void reset() {
        // Message 1 is handled by listening, which defers it and moves to quit.
        sendMessage(1);
    }

    /**
     * Installs pairing listener.
     *
     * @param listener pairing listener.
     */
    public void setListener(PairingListener listener) {
        // The listener is assigned only when listening processes message 6 on the machine's
        // thread, not at this call.
        sendMessage(6, listener);
    }

    /**
     * Sets remote device Id.
     *
     * @param deviceId  device Id.
     * @param forcePair whenever pairing should be forced if device is already bonded.
     */
    public void setRemoteDevice(BluetoothDeviceId deviceId, boolean forcePair) {
        Log.d(TAG, String.format("setRemoteDevice() deviceId=%s, forcePair=%b", deviceId, forcePair));
        // arg1 carries forcePair as 1 or 0, and obj carries the id.
        sendMessage(5, forcePair ? 1 : 0, 0, deviceId);
    }

    /**
     * Approves pairing device.
     *
     * @param deviceId pairing device Id.
     * @param passkey  pairing passkey.
     */
    public void approvePairingDevice(BluetoothDeviceId deviceId, int passkey) {
        Log.d(TAG, String.format("approvePairingDevice() deviceId=%s, passkey=%d", deviceId, passkey));
        // arg1 carries the passkey to compare with the one stored from the pairing request.
        sendMessage(7, passkey, 0, deviceId);
    }

    /**
     * Drops the queued and deferred messages of one kind, so that only a newer one is handled.
     *
     * @param what message code.
     */
    void dropMessages(int what) {
        removeMessages(what);
        removeDeferredMessages(what);
    }

    /**
     * Returns the class holding the message constants.
     *
     * @return message constants class.
     */
    @Override
    protected Class getLogClass() {
        return getClass();
    }

    /**
     * Verifies whenever this Bluetooth device is previously paired with remote device specified by device Id.
     *
     * @param context  application context.
     * @param deviceId device Id.
     * @return true if device is already paired, false otherwise.
     */
    public static boolean isDevicePaired(Context context, BluetoothDeviceId deviceId) {
        // Static, so it works without a machine, reading the same preferences file the machine
        // writes.
        return findBondedDevice(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), deviceId) != null;
    }

    /**
     * Finds already bonded bluetooth device.
     *
     * @param preferences shared preferences.
     * @param deviceId    device Id.
     * @return bluetooth device or null if device is not found.
     */
    private static BluetoothDevice findBondedDevice(SharedPreferences preferences, BluetoothDeviceId deviceId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }

        // A missing adapter or id yields null, so isDevicePaired reports false in both cases.
        if (deviceId == null) {
            return null;
        }

        // The first matching bonded device wins, in getBondedDevices iteration order.
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            if (matchesDevice(deviceId, device, preferences)) {
                return device;
            }
        }

        return null;
    }

    /**
     * Verifies whenever supplied device Id matches the bluetooth device by address, external id or name.
     *
     * @param deviceId    device Id.
     * @param device      bluetooth device.
     * @param preferences preferences.
     * @return true if bluetooth device matches, false otherwise.
     */
    static boolean matchesDevice(BluetoothDeviceId deviceId, BluetoothDevice device, SharedPreferences preferences) {
        // Rules in order. An address match wins. Otherwise, with an external id and non-null
        // preferences, only the stored external id decides and the name is never tried. For
        // example, ofName("tv", "x1") with null preferences is compared by name.
        if (deviceId == null || device == null) {
            return false;
        }

        if (deviceId.address != null) {
            boolean equal = deviceId.address.equals(device.getAddress());
            if (equal) {
                Log.v(TAG, "equalsAndroidDevice(): device addresses match " + deviceId.address);
                return true;
            }
        }

        if (deviceId.externalId != null && preferences != null) {
            // Preferences map a device address to the external id saved when it bonded.
            String externalId = preferences.getString(device.getAddress(), null);
            boolean equal = deviceId.externalId.equals(externalId);
            if (equal) {
                Log.v(TAG, String.format("equalsAndroidDevice(): external id=%s match", deviceId.externalId));
                return true;
            }

            return false;
        }


        if (deviceId.name != null) {
            boolean equal = deviceId.name.equals(device.getName());
            if (equal) {
                Log.v(TAG, String.format("equalsAndroidDevice(): name=%s match", deviceId.name));
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Performs Bluetooth device bond state update.
     *
     * @param device          Bluetooth device.
     * @param state           device bond state.
     * @param attemptPairing  whenever there's should be attempt to initiate pairing.
     */
    void onBondStateChanged(BluetoothDevice device, int state, boolean attemptPairing) {
        // Null preferences here make name-based ids match by name only.
        if (!matchesDevice(this.device, device, null)) {
            return;
        }

        // createBond's result is ignored; the machine moves to pairing regardless. BOND_BONDING
        // changes nothing here.
        if (state == BluetoothDevice.BOND_NONE && attemptPairing) {
            boolean result = device.createBond();
            Log.d(TAG, "createBond " + device + " result=" + result);

            transitionTo(pairingState);
        } else if (state == BluetoothDevice.BOND_BONDED) {
            // Must be set before entering bonded, whose enter saves prefs and notifies with this
            // address.
            pairingAddress = device.getAddress();

            transitionTo(bondedState);
        }
    }

    /**
     * Configures remote device to use.
     *
     * @param deviceId  device Id.
     * @param forcePair whenever there's should be attempt to force initiate pairing.
     */
    void applyRemoteDevice(BluetoothDeviceId deviceId, boolean forcePair) {
        // Stored even when null, which clears the current target.
        device = deviceId;
        Log.d(TAG, "Remote device=" + device + ", forcePair=" + forcePair);

        if (device == null) {
            return;
        }

        BluetoothDevice bluetoothDevice = findBondedDevice(preferences, device);

        // Already bonded and not forced: go straight to bonded without pairing again.
        if (!forcePair && bluetoothDevice != null) {
            pairingAddress = bluetoothDevice.getAddress();

            transitionTo(bondedState);
        } else if (activePairing && device.address != null) {
            // Only active pairing with a known address starts anything. Name-only ids initiate
            // nothing here.
            BluetoothDevice androidDevice = adapter.getRemoteDevice(device.address);

            // Forced on a bonded device: remove the existing bond first and wait in unbonding.
            if (bluetoothDevice != null) {
                boolean result = androidDevice.removeBond();
                Log.d(TAG, "removeBond " + androidDevice + " result=" + result);

                transitionTo(unbondingState);
            } else if (androidDevice != null) {
                // Not bonded yet: start bonding without changing state here.
                boolean result = androidDevice.createBond();
                Log.d(TAG, "createBond " + androidDevice + " result=" + result);
            }
        }
    }

    /**
     * Handles remote device authentication request.
     *
     * @param requestDevice   bluetooth device.
     * @param requestPasskey  authentication passkey.
     */
    void handlePairingRequest(BluetoothDevice requestDevice, int requestPasskey) {
        Log.v(TAG, "handlePairingRequest() " + requestDevice);
        // Requests from any device other than the current target are ignored.
        if (!matchesDevice(device, requestDevice, null)) {
            Log.w(TAG, "Unexpected pairing request from " + requestDevice);
            return;
        }

        // Kept so confirmPairingRequest can verify the device and passkey later.
        pairingDevice = requestDevice;
        passkey = requestPasskey;

        if (listener != null) {
            listener.onPasskeyRequested(requestDevice.getAddress(), requestPasskey);
        } else {
            // With no listener, the request is approved automatically with the same passkey,
            // through a message rather than a direct call.
            approvePairingDevice(BluetoothDeviceId.ofAddress(requestDevice.getAddress()), passkey);
        }
    }

    /**
     * Called to inform bluetooth adapter that remote user has confirmed the pairing request.
     *
     * @param deviceId        remote device Id.
     * @param approvedPasskey approved passkey.
     */
    void confirmPairingRequest(BluetoothDeviceId deviceId, int approvedPasskey) {
        Log.v(TAG, "confirmPairingRequest() device id=" + deviceId + ", passkey=" + approvedPasskey);

        // Both the current target and the caller's id must match the stored pairing device. A null
        // pairingDevice fails both checks.
        if (!matchesDevice(device, pairingDevice, null) || !matchesDevice(deviceId, pairingDevice, null)) {
            Log.w(TAG, "confirmPairingRequest() wrong device id " + deviceId);
            return;
        }

        // A mismatched passkey rejects the pairing outright, with no retry.
        if (approvedPasskey != passkey) {
            Log.d(TAG, "confirmPairingRequest() passkeys don't match");
            pairingDevice.setPairingConfirmation(false);

            return;
        }

        Log.d(TAG, String.format("confirmPairingRequest() Confirming pairing request for device=%s, name=%s",
                pairingDevice.getAddress(), pairingDevice.getName()));

        pairingDevice.setPairingConfirmation(true);
    }

    /**
     * Saves external Id for the address.
     */
    final void savePairingPrefs() {
        // Requires device and pairingAddress to be set. An id without an external id clears any
        // mapping left for that address.
        if (device.externalId != null) {
            Log.v(TAG, "Saving prefs, address=" + pairingAddress + ", external id=" + device.externalId);
            preferences.edit().putString(pairingAddress, device.externalId).commit();
        } else if (preferences.getString(pairingAddress, null) != null) {
            Log.v(TAG, "Clearing prefs, address=" + pairingAddress);
            preferences.edit().remove(pairingAddress).commit();
        }
    }
}
