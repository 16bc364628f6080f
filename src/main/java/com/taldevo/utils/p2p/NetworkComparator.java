package com.taldevo.utils.p2p;

import java.util.Comparator;

/**
 * Orders by SSID only. Casting fails with ClassCastException for anything but WifiNetwork.
 */
class NetworkComparator implements Comparator {
    final WifiNetworkCacheManager manager;

    NetworkComparator(WifiNetworkCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object o, Object t1) {
        //Compares the two specified WifiNetworks for order
        // Returns a negative integer, zero, or a positive
        // integer as the first argument is less than, equal to,
        // or greater than the second.

        return compareByName((WifiNetwork) o, (WifiNetwork) t1);
    }

    public int compareByName(WifiNetwork lhs, WifiNetwork rhs) {
        // Case-sensitive, so "Zeta" sorts before "alpha".
        return lhs.getSsid().compareTo(rhs.getSsid());
    }
}
