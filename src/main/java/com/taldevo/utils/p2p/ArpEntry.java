package com.taldevo.utils.p2p;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an entry from the linux ARP table.
 * Any fields not found in the table are marked as empty.
 */
public class ArpEntry {

	private static final String TAG = "TaldevoSink/ArpEntry";

	private String ipAddress = "";
	private int flags = 0;
	private String macAddress = "";
	private String device = "";

	/**
	 * Expects columns IP, HW type, flags, MAC, mask, device. Lines with fewer than six fields keep
	 * the empty defaults.
	 */
	private ArpEntry(String arpTableLine) {

		String[] arpLineFields = arpTableLine.split("\\s+");  // split on one or more white-space chars
		if (arpLineFields.length >= 6) {
			this.ipAddress = arpLineFields[0];
			String flagsString = arpLineFields[2];
			Log.d(TAG, "flags="+flagsString);
			// decode accepts the hex form used in the table, so "0x2" gives 2. A non-numeric field
			// throws NumberFormatException out of the constructor.
			this.flags = Integer.decode(flagsString);
			this.macAddress = arpLineFields[3];
			this.device = arpLineFields[5];
		}
	}

	/**
	 * Read the system ARP table and return the result.
	 * @return a list of ARP endpoints, or empty if the platform does not support reading the ARP table
	 */
	public static List<ArpEntry> readArpTable() {
		List<ArpEntry> arpEntries = new ArrayList<ArpEntry>();

		String fileName = "/proc/net/arp";
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));

			String arpLine;
			while((arpLine = br.readLine()) != null) {
				// check first character to throw away the first row
				if (Character.isDigit(arpLine.charAt(0))) {
					arpEntries.add(new ArpEntry(arpLine));
				}
			}

			br.close();

		} catch (IOException ioe) {
			Log.e(TAG, ioe.toString());
		}

		return arpEntries;
	}

	public boolean isComplete() {
		// Tests the Linux ARP completed-entry bit: flags "0x2" or "0x6" give true, "0x0" gives
		// false.
		return (flags & 0x2) == 0x2;
	}

	public boolean isP2pInterface() {
		// Prefix match only, so "p2p0" and "p2p-wlan0-0" both count.
		return device.startsWith("p2p");
	}

	//
	// Getters
	//

	public String getIpAddress() {
		return ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

}
