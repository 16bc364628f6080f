/*
 * Defines the integer service states 1 to 5 that the service manager reports to clients, and maps
 * each one back to its constant name for logs. getStateName returns a fixed placeholder text for
 * any other value, such as 0 or 6.
 */
package com.taldevo.os.servicemanager;

import java.util.HashMap;

public class ServiceState {
    public static final int STATE_READY = 1;
    public static final int STATE_TEARING_DOWN = 2;
    public static final int STATE_INITIALIZING = 3;
    public static final int STATE_TORN_DOWN = 4;
    public static final int STATE_NOT_EXISTS = 5;

    private static final HashMap<Integer, String> stateNames = new HashMap<>();

    static {
        stateNames.put(1, "STATE_READY");
        stateNames.put(2, "STATE_TEARING_DOWN");
        stateNames.put(3, "STATE_INITIALIZING");
        stateNames.put(4, "STATE_TORN_DOWN");
        stateNames.put(5, "STATE_NOT_EXISTS");
    }

    public static String getStateName(int state) {
        return stateNames.containsKey(state) ? stateNames.get(state) : "*** unknown state ***";
    }
}
