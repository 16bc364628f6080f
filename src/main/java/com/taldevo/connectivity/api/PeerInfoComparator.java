/*
 * Orders PeerInfo entries by the PeerConnectivityInfo parcelled inside each: discovered peers
 * first, then paired ones, then those with a non-empty last-connected value, then among
 * equal-length non-empty last-connected strings the larger string first, and finally by internal
 * address ascending. Each rule decides only when all earlier ones tie.
 */
package com.taldevo.connectivity.api;

import com.taldevo.core.state.PeerInfo;

import java.util.Comparator;

final class PeerInfoComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareInfos((PeerInfo) lhs, (PeerInfo) rhs);
    }

    public int compareInfos(PeerInfo ipi1, PeerInfo ipi2) {
        int ret = -1;
        final PeerConnectivityInfo pci1 = ipi1.getParcelable(PeerConnectivityInfo.class);
        final PeerConnectivityInfo pci2 = ipi2.getParcelable(PeerConnectivityInfo.class);

        if (pci1.getInternal().isDiscovered() != pci2.getInternal().isDiscovered()) {
            ret = pci1.getInternal().isDiscovered() ? -1 : 1;
        } else if (pci1.isPaired() != pci2.isPaired()) {
            ret = pci1.isPaired() ? -1 : 1;
        } else if (pci1.getLastConnected().isEmpty() != pci2.getLastConnected().isEmpty()) {
            ret = pci1.getLastConnected().length() > 0 ? -1 : 1;
        } else if (pci1.getLastConnected().length() == pci2.getLastConnected().length() &&
                pci1.getLastConnected().length() > 0) {
            // Arguments are swapped to sort descending, e.g. "b" before "a".
            ret = pci2.getLastConnected().compareTo(pci1.getLastConnected());
        } else {
            ret = pci1.getInternal().getAddress().compareTo(pci2.getInternal().getAddress());
        }
        return ret;
    }
}
