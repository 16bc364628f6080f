/*
 * Starts polling as soon as it is constructed. A named Timer runs UsbTetheringPollTask every
 * POLL_INTERVAL_MS, and the task uses this object's networkManagement binder to bring usb0 up at
 * TETHER_ADDRESS. stop cancels the timer.
 */
package com.taldevo.core.connectivity.listeners;

import android.content.Context;
import android.os.INetworkManagementService;
import android.os.ServiceManager;

import java.util.Timer;

public class UsbTetheringClient {
	public static final String USB_INTERFACE_NAME = "usb0";
	public static final String TETHER_ADDRESS = "192.168.42.150";
	public static final int POLL_INTERVAL_MS = 4000;

	private final String tag = "UsbTetheringClient";
	private Context context;
	private Timer pollTimer;
	INetworkManagementService networkManagement;

	public UsbTetheringClient(Context context) {
		this.context = context;
		// The task reads this package-private field, so it must be set before the timer is
		// scheduled.
		networkManagement = INetworkManagementService.Stub.asInterface(ServiceManager.getService(Context.NETWORKMANAGEMENT_SERVICE));
		pollTimer = new Timer("Usb tethering poll timer");
		// The first poll runs after a 4000 ms delay, then every 4000 ms.
		pollTimer.schedule(new UsbTetheringPollTask(this),POLL_INTERVAL_MS,POLL_INTERVAL_MS);
	}

	public void stop() {
		if(pollTimer != null) {
			pollTimer.cancel();
			// Nulling the field makes a second stop a no-op. A cancelled Timer cannot be
			// rescheduled, so polling again needs a new client.
			pollTimer = null;
		}
	}
}
