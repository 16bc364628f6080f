/*
 * Stand-in for the SWIG Java wrapper of the native HID device library (com.taldevo.common.swig),
 * which no registry serves. Written from the calls of hidclient/: like the library, it publishes
 * the HID SDP record through the registered SDP controller factory, opens the HID control and
 * interrupt channels through the registered L2CAP socket factory, and tells the listener.
 */
package com.taldevo.common.swig;

import java.nio.ByteBuffer;

/** This device as a Bluetooth HID device (keyboard) towards a host. */
public class BluetoothHIDClientManager {

    /** L2CAP channels of the HID profile. */
    static final int PSM_HID_CONTROL = 0x11;
    static final int PSM_HID_INTERRUPT = 0x13;

    /** Boot keyboard report descriptor. */
    static final byte[] REPORT_DESCRIPTOR = {
            0x05, 0x01, 0x09, 0x06, (byte) 0xa1, 0x01, 0x05, 0x07, 0x19, (byte) 0xe0, 0x29, (byte) 0xe7, 0x15, 0x00,
            0x25, 0x01, 0x75, 0x01, (byte) 0x95, 0x08, (byte) 0x81, 0x02, (byte) 0x95, 0x01, 0x75, 0x08,
            (byte) 0x81, 0x01, (byte) 0x95, 0x06, 0x75, 0x08, 0x15, 0x00, 0x25, 0x65, 0x05, 0x07, 0x19, 0x00,
            0x29, 0x65, (byte) 0x81, 0x00, (byte) 0xc0};

    private BluetoothHIDClientManagerListener listener = new BluetoothHIDClientManagerListener();
    private IBluetoothSDPController sdpController;
    /** Descriptors of the open control and interrupt channels, owned by the native side. */
    private int[] channels;

    public void registerListener(BluetoothHIDClientManagerListener listener) {
        this.listener = listener;
    }

    public void start() {
        IBluetoothSDPController controller = SwigFactory.sdpFactory.create(new KVStore());
        int error = controller.start();
        if (error == 0) {
            error = controller.addHIDDeviceRecord("HID Keyboard", "Keyboard", "Taldevo", (short) 0x40,
                    ByteBuffer.wrap(REPORT_DESCRIPTOR), REPORT_DESCRIPTOR.length);
            if (error != 0) {
                controller.stop();
            }
        }
        if (error != 0) {
            listener.onStopped(error);
            return;
        }
        sdpController = controller;
        listener.onStarted();
    }

    public void stop() {
        disconnect();
        if (sdpController != null) {
            sdpController.removeHIDDeviceRecord();
            sdpController.stop();
            sdpController = null;
        }
        listener.onStopped(0);
    }

    public void connect(String address) {
        INativeSocket socket = SwigFactory.l2capFactory.create(new KVStore());
        int control = socket.connect(address, PSM_HID_CONTROL);
        int interrupt = control < 0 ? -1 : socket.connect(address, PSM_HID_INTERRUPT);
        if (interrupt < 0) {
            listener.onDisconnected(-1);
            return;
        }
        channels = new int[] {control, interrupt};
        listener.onConnected();
    }

    public void disconnect() {
        if (channels != null) {
            channels = null;
            listener.onDisconnected(0);
        }
    }
}
