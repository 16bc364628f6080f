/*
 * Same permission string as the api package's Permissions, character for character.
 */
package com.taldevo.os.servicemanager.service;

public final class Permissions {
    public static final String ACCESS_SERVICES_PERMISSION = "com.taldevo.os.servicemanager.permission.ACCESS_SERVICES";
}
