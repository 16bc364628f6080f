/*
 * Reads two system properties and tests whether their last two characters equal a fixed suffix.
 */
package com.taldevo.utils;

import android.os.SystemProperties;

public class OemVersion {

    public static final String OEM_SUFFIX_15 = "15";

    public static final String OEM_SUFFIX_30 = "30";

    public static boolean isProductVersion15() {
        String version = getProductVersion();
        int length = version.length();
        // Needs more than two characters: "A1215" ends in "15" and returns true, while "15" alone
        // returns false.
        return length > 2 && version.substring(length - 2).equals(OEM_SUFFIX_15);
    }

    public static String getProductVersion() {
        // A missing property comes back as an empty string, which each check here treats as no
        // match.
        return SystemProperties.get("apps.setting.product.outswver", "");
    }

    public static boolean isOemVersion15() {
        return oemVersionEndsWith(OEM_SUFFIX_15);
    }

    public static boolean isOemVersion30() {
        return oemVersionEndsWith(OEM_SUFFIX_30);
    }

    private static boolean oemVersionEndsWith(String suffix) {
        String version = SystemProperties.get("ro.dell.oem_version", "");
        int length = version.length();
        return length > 2 && version.substring(length - 2).equals(suffix);
    }

    public static boolean isBuildAbove(int build) {
        // Compares against a fixed build threshold; an equal value returns false.
        return build > 40101930;
    }
}
