/*
 * Holds one permission name string; the service package declares an identical one.
 */
package com.taldevo.os.servicemanager.api;

public final class Permissions {
    public static final String ACCESS_SERVICES_PERMISSION = "com.taldevo.os.servicemanager.permission.ACCESS_SERVICES";
}
