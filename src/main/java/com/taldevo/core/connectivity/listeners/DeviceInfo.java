/*
 * Holds the device name passed to onListenReady.
 */
package com.taldevo.core.connectivity.listeners;

public class DeviceInfo {
    public String name;

    DeviceInfo(String name) {
        this.name = name;
    }
}
