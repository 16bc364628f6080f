/*
 * Stand-in for the SWIG Java wrapper of the native HID device library (com.taldevo.common.swig),
 * which no registry serves. Written from the calls of hidclient/.
 */
package com.taldevo.common.swig;

/** Registry of the Java factories the library builds its platform parts with. */
public class SwigFactory {

    public interface ISwigFactory_BluetoothSDPController {
        IBluetoothSDPController create(KVStore store);
    }

    public interface ISwigFactory_BluetoothL2CAPSocket {
        INativeSocket create(KVStore store);
    }

    static ISwigFactory_BluetoothSDPController sdpFactory;
    static ISwigFactory_BluetoothL2CAPSocket l2capFactory;

    public static void registerFactory_BluetoothSDPController(ISwigFactory_BluetoothSDPController factory) {
        sdpFactory = factory;
    }

    public static void registerFactory_BluetoothL2CAPSocket(ISwigFactory_BluetoothL2CAPSocket factory) {
        l2capFactory = factory;
    }
}
