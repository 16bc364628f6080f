package com.taldevo.utils.p2p;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpAddressUtils {

    private final static String TAG = IpAddressUtils.class.getSimpleName();
    /**
     * Regular expressions matched against the whole interface name with String.matches, so
     * "wlan.*" matches "wlan0".
     */
    public static final String P2P_INTERFACE_PATTERN = "p2p.*";
    public static final String WLAN_INTERFACE_PATTERN = "wlan.*";
    public static final String USB_INTERFACE_PATTERN = "usb.*";
    public static final String RNDIS_INTERFACE_PATTERN = "rndis.*";
    private static final String ARP_FILE_PATH = "/proc/net/arp";

    public static InetAddress getWlanAddress() {
        return getInetAddressForInterface(WLAN_INTERFACE_PATTERN);
    }

    public static InetAddress getP2pAddress() {
        return getInetAddressForInterface(P2P_INTERFACE_PATTERN);
    }

    /**
     * Returns the first non-loopback IPv4 address of the first matching interface that has one.
     * Returns null for a null pattern, no match, or an error.
     */
    public static InetAddress getInetAddressForInterface(String interfacePattern) {
		InetAddress address = null;
		if (interfacePattern != null) {
			try {
				Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
				// The labelled break leaves both loops as soon as a usable address is found.
				interfacesLoop: while (networkInterfaces.hasMoreElements()) {
					NetworkInterface networkInterface = networkInterfaces.nextElement();
					Log.v(TAG, "Interface name is " + networkInterface.getName());
					if (networkInterface.getName().matches(interfacePattern)) {
						Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
						// If this loop ends without a break, address is reset so an IPv6 or
						// loopback address from this interface is never returned.
						while (inetAddresses.hasMoreElements()) {
							address = inetAddresses.nextElement();
							if (!address.isLoopbackAddress()) {
								if (address instanceof Inet4Address) {
									Log.d(TAG, "Address is " + address);
									break interfacesLoop;
								}
							}
						}
						// found nothing
						address = null;
					}
				}
			} catch (SocketException ex) {
				Log.e(TAG, "getLocalIp", ex);
			} catch (NullPointerException ex) {
				// getNetworkInterfaces can return null when no interfaces exist. The resulting
				// NullPointerException is logged and null is returned.
				Log.e(TAG, "getLocalIp", ex);
			}
		}
		return address;
	}
	
	/**
	 * Analyze ARP
	 */
	private static String analyzeArp(String valueToMatch, String deviceNameToMatch, 
			int valueKey, int keyToReturn) {

		// Returns column keyToReturn of the first line whose device matches deviceNameToMatch as a
		// regex and whose column valueKey equals valueToMatch ignoring case. Null filters match
		// anything. Returns null if nothing matches or on error.
		String retVal = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(ARP_FILE_PATH));
			String line;
			while ((line = br.readLine()) != null) {

				Log.v(TAG, "Line from " + ARP_FILE_PATH + ": " + line);
				// Splits on runs of spaces only. Lines start with the IP, so column 0 is never an
				// empty field.
				String[] columns = line.split(" +");

				// IP HW Flags Mac Mask Device
				int DEVICE_COLUMN = 5;
				// Shorter lines are skipped, so indexes up to 5 are safe for the rest of the loop.
				if (columns != null && columns.length > DEVICE_COLUMN) {
					String device = columns[DEVICE_COLUMN];
					if (deviceNameToMatch != null && !device.matches(deviceNameToMatch))
						continue;
					String value = columns[valueKey];
					if (valueToMatch == null || value.compareToIgnoreCase(valueToMatch) == 0) {
						retVal = columns[keyToReturn];
						break;
					}
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "analyzeArp", ex);
			ex.printStackTrace();
		} finally {
			try {
				// Runs in finally, so the reader is closed even when parsing throws.
				if (br != null) br.close();
			} catch (IOException ex) {
				Log.e(TAG, "analyzeArp", ex);
			}
		}
		return retVal;
	}

	/**
	 *  IP HW Flags Mac Mask Device
	 *	/proc/net/arp
	 *	IP address       HW type     Flags       HW address            Mask     Device
	 *
	 * @param macAddress MAC address to scan for
	 * @param deviceInterface interface this should be matched to (or null to match any)
	 * @return IP address of device with associated mac address
	 */
	public static String findIpForMac(String macAddress, String deviceInterface) {
		Log.d(TAG, "Looking for IP for MAC "+macAddress+" on interface "+deviceInterface);
		// Column 3 holds the MAC and column 0 the IP. The MAC comparison ignores case.
		return analyzeArp(macAddress, deviceInterface, 3, 0);
	}
	
	/**
	 * Find an IP in tethered mode, select entry matching given interface
	 * @param interfaceName name of interface to find, eg "usb*"
	 * @return ip address of tethered endpoint or null
	 */
	public static String findTetheredIp(String interfaceName) {
		Log.d(TAG, "Looking for IP on tether mode on interface "+interfaceName);
		// Compares the flags text exactly, so an entry flagged "0x6" is not matched. interfaceName
		// is a regex, and USB_INTERFACE_PATTERN fits.
		String flags="0x2", device=interfaceName;  // match: (flags set to 2) and (device name matches interface)
		return analyzeArp(flags, device, 2, 0);
	}

	/**
	 * Process arp table and find device with given IP address
	 * @param ipAddress address to scan for
	 * @param deviceInterface interface this should be matched to (or null to match any)
	 * @return mac address of device with given IP address or null if not found
	 */
	public static String findMacForIp(String ipAddress, String deviceInterface) {
		Log.d(TAG, "Looking for MAC for IP "+ipAddress+" on interface "+deviceInterface);
		// Reverse of findIpForMac: matches column 0 (IP) and returns column 3 (MAC).
		return analyzeArp(ipAddress, deviceInterface, 0, 3);
	}
}
