/*
 * Stand-in for the SWIG Java wrapper of the native HID device library (com.taldevo.common.swig),
 * which no registry serves. Written from the calls of hidclient/.
 */
package com.taldevo.common.swig;

import java.nio.ByteBuffer;

/** SDP record controller the library obtains through a registered factory; methods return 0 or an error. */
public abstract class IBluetoothSDPController {

    public abstract int start();

    public abstract int stop();

    public abstract int addHIDDeviceRecord(String serviceName, String description, String provider, short subClass,
            ByteBuffer descriptor, int descriptorSize);

    public abstract int removeHIDDeviceRecord();
}
