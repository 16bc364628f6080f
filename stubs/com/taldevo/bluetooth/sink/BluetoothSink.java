/*
 * Stand-in for the Bluetooth sink of the peer device (another device of the product, not in this
 * project): the RMI service "bluetooth_sink" on port 6401 that bluetooth/client/PairingDialogActivity
 * sends the user's answer to. It keeps the answers it receives, in order.
 */
package com.taldevo.bluetooth.sink;

import android.content.Context;

import com.google.code.gsonrmi.annotations.RMI;
import com.taldevo.bluetooth.api.SimpleBluetoothDevice;
import com.taldevo.rmi.server.RmiServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothSink {

    public final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
    private final RmiServer server;

    public BluetoothSink(Context context) {
        server = new RmiServer(6401, context);
        server.start();
        server.addService("bluetooth_sink", this);
    }

    public void tearDown() {
        server.tearDown();
    }

    @RMI
    public void setPin(SimpleBluetoothDevice device, byte[] pin) {
        answers.add("setPin " + device.getAddress() + " " + new String(pin));
    }

    @RMI
    public void setPasskey(SimpleBluetoothDevice device, int passkey) {
        answers.add("setPasskey " + device.getAddress() + " " + passkey);
    }

    @RMI
    public void setPairingConfirmation(SimpleBluetoothDevice device, boolean confirm) {
        answers.add("setPairingConfirmation " + device.getAddress() + " " + confirm);
    }

    @RMI
    public void cancelPairingUserInput(SimpleBluetoothDevice device) {
        answers.add("cancelPairingUserInput " + device.getAddress());
    }
}
