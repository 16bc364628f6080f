/*
 * Performs one poll for UsbTetheringClient. If usb0 exists but is down, it reads the interface
 * config from the owner's network management service, sets the tether address with a /24 prefix,
 * marks the config up and writes it back. If the interface is absent or already up, the poll only
 * logs.
 */
package com.taldevo.core.connectivity.listeners;

import android.net.InterfaceConfiguration;
import android.net.LinkAddress;
import android.net.NetworkUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.TimerTask;

class UsbTetheringPollTask extends TimerTask{

	final UsbTetheringClient owner;

	UsbTetheringPollTask(UsbTetheringClient owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			NetworkInterface usbInterface = NetworkInterface.getByName(UsbTetheringClient.USB_INTERFACE_NAME);
			if(usbInterface != null){
				Log.d("UsbTetheringClient","Usb tethering is available");

				if(usbInterface.isUp()) {
					Log.v("UsbTetheringClient","Usb tethering is up, nothing to do");
				}
				else {
					InterfaceConfiguration cfg = owner.networkManagement.getInterfaceConfig(UsbTetheringClient.USB_INTERFACE_NAME);
					Log.v("UsbTetheringClient","Usb tethering is down, current config:"+cfg);
					// A null config means the service returned nothing for usb0, so the interface
					// is left alone until the next poll.
					if(cfg != null) {
						Log.d("UsbTetheringClient", "Setting up " + UsbTetheringClient.USB_INTERFACE_NAME + " ip to " + UsbTetheringClient.TETHER_ADDRESS);
						cfg.setLinkAddress(new LinkAddress(NetworkUtils.numericToInetAddress(UsbTetheringClient.TETHER_ADDRESS), 24));
						cfg.setInterfaceUp();
						owner.networkManagement.setInterfaceConfig(UsbTetheringClient.USB_INTERFACE_NAME, cfg);
					}
				}
			}
			else{
				Log.v("UsbTetheringClient","Usb tethering is NOT available");
			}
		}
		catch(Exception ex) {
			// Concatenating logs only the exception's toString, without a stack trace.
			Log.e("UsbTetheringClient",""+ex);
		}
	}
}
