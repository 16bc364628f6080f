/*
 * Holds the permission name string as a public compile-time constant.
 */
package com.taldevo.build;

/**
 * Permission constants.
 */
public final class AccessPermissions {
    public static final String COMPONENTS_PERMISSION = "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL";
}
