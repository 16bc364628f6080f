/*
 * String keys for a new-connection intent action and its connection extra, both namespaced under
 * this package.
 */
package com.taldevo.core.connectivity.adapters;

public class AdapterConstants {
    public static final String ACTION_NEW_CONNECTION = "com.taldevo.core.connectivity.adapters.action.ACTION_NEW_CONNECTION";

    public static final String EXTRA_CONNECTION = "com.taldevo.core.connectivity.adapters.extra.CONNECTION_EXTRA";
}
