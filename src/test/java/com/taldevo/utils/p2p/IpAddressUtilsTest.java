package com.taldevo.utils.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The link is stubs/p2p-link: this device is 192.168.49.2 on p2p-wlan0-0, and the group owner
 * 02:11:22:33:44:55 answers at 192.168.49.1 with its neighbour entry in place.
 */
@RunWith(RobolectricTestRunner.class)
public class IpAddressUtilsTest {
    private static final String PEER_MAC = "02:11:22:33:44:55";

    @Test
    public void findsThePeerOnTheP2pInterface() throws Exception {
        assertEquals("192.168.49.2", IpAddressUtils.getP2pAddress().getHostAddress());
        assertEquals("192.168.49.1", IpAddressUtils.findIpForMac(PEER_MAC.toUpperCase(), IpAddressUtils.P2P_INTERFACE_PATTERN));
        assertEquals(PEER_MAC, IpAddressUtils.findMacForIp("192.168.49.1", IpAddressUtils.P2P_INTERFACE_PATTERN));
        List<ArpEntry> table = ArpEntry.readArpTable();
        assertEquals(1, table.size());
        assertTrue(table.get(0).isComplete() && table.get(0).isP2pInterface());

        // As group owner, the peer is the complete p2p entry of the ARP table.
        WifiP2pInfo info = new WifiP2pInfo();
        info.isGroupOwner = true;
        assertEquals("192.168.49.1", WifiP2pAdapter.getGroupOwnerIp(info));
        // The P2P device address differs from the interface address in its first octet.
        assertEquals("192.168.49.1", WifiP2pAdapter.getRemoteIpAddress(new WifiP2pDevice("06:11:22:33:44:55")));
        // A group owner missing from the table is taken to be x.y.z.1 of the local p2p subnet.
        WifiP2pDevice owner = new WifiP2pDevice("06:99:99:99:99:99");
        owner.groupCapability = 0x1;
        assertEquals("192.168.49.1", WifiP2pAdapter.getRemoteIpAddress(owner));
    }
}
