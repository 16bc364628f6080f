/*
 * Permission names; ConnectivityState passes the components one to registerReceiver, so only
 * holders can send the broadcasts it listens for.
 */
package com.taldevo.monitorclient;

public final class PermissionConstants {
    public static final String PERMISSION_ACCESS_COMPONENTS = "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL";

    public static final String PERMISSION_ACCESS_SERVICES = "com.taldevo.os.servicemanager.permission.ACCESS_SERVICES";
}
