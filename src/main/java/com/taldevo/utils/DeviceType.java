package com.taldevo.utils;

import android.content.Context;
import android.os.SystemProperties;

/**
 * The kind of device the code runs on, from the ROM property taldevo.device_type: 7 is a monitor,
 * 10 a Windock; 0 (unset) needs no patches and uses the default connect activity.
 */
public class DeviceType
{
    public static int getDeviceType(Context context)
    {
        return SystemProperties.getInt("taldevo.device_type", 0);
    }
}
