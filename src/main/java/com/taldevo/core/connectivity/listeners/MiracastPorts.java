package com.taldevo.core.connectivity.listeners;

import android.os.SystemProperties;

public class MiracastPorts {
    public static int getDefaultRtspPort() {
        // Reads the port from the system property taldevo.sink.defaultport, with 7236 as the
        // fallback when the property is unset.
        return SystemProperties.getInt("taldevo.sink.defaultport", 7236);
    }
}
