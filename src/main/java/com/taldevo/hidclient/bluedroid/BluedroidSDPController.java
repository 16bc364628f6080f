/*
 * Connects the native SDP controller interface to a system Bluetooth SDP service, found by name
 * through ServiceManager, so that an HID device record can be published and withdrawn. start must
 * succeed before either record call, because both use the service reference it stores, and stop
 * only drops that reference. Every method returns an int code from Errors instead of throwing, and
 * a RemoteException becomes ERROR_REMOTE_EXCEPTION.
 */
package com.taldevo.hidclient.bluedroid;

import android.bluetooth.ISDPController;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.taldevo.common.swig.IBluetoothSDPController;

import java.nio.ByteBuffer;

public class BluedroidSDPController extends IBluetoothSDPController {
	
	private static String TAG = "BluedroidSDPController";
	private static String BLUETOOTH_SDP_SERVER = "BT_SDP_SERVER";
	/**
	 * Null until start succeeds, and null again after stop.
	 */
	private ISDPController mBluetoothSDPService;
	
	
	@Override
	public int start() {
		mBluetoothSDPService = ISDPController.Stub.asInterface(ServiceManager.getService(BLUETOOTH_SDP_SERVER));
		// asInterface gives null when no binder is registered under the name, so the missing
		// service is reported here rather than failing in a later record call.
		if (mBluetoothSDPService == null) {
			return Errors.ERROR_OBTANING_SDP_SERVICE;
		}
		return Errors.OK;
	}
	
	@Override
	public int stop() {
		mBluetoothSDPService = null;
		return Errors.OK;
	}
	

	@Override
	public int addHIDDeviceRecord(String serviceName, String description,
			String provider, short subClass, ByteBuffer desc_data,
			int desc_data_size) {
		Log.d(TAG,"addHIDDeviceRecord: serviceName: " + serviceName + " description:" + description +
				" provider" + provider + " subclass:" + subClass + " desc_data" + desc_data + 
				"desc_data_size: " + desc_data_size);
		// Reading through a read-only duplicate leaves the caller's buffer position unchanged. The
		// duplicate starts at the caller's current position, so at least desc_data_size bytes must
		// remain from there, or get throws BufferUnderflowException.
		ByteBuffer readOnlyBuffer = desc_data.asReadOnlyBuffer();
		byte[] array = new byte[desc_data_size];
		readOnlyBuffer.get(array,0,desc_data_size);
		try {
			int res = mBluetoothSDPService.addHIDClientRecord(serviceName, description, provider, subClass, array);
			// The service's own code is compared with OK (0) and passed through unchanged when it
			// differs.
			if (res != Errors.OK) {
				return res;
			}
		} catch (RemoteException e) {
			return Errors.ERROR_REMOTE_EXCEPTION; 
		}
		return Errors.OK;
	}

	@Override
	public int removeHIDDeviceRecord() {
		try {
			int res = mBluetoothSDPService.removeHIDClientRecord();
			if (res != Errors.OK) {
				return res;
			}
		} catch (RemoteException e) {
			return Errors.ERROR_REMOTE_EXCEPTION; 
		}
		return Errors.OK;
	}

	/**
	 * Codes are ERRORS_BASE plus n with a base of -1, so OK is 0 and the six errors run from 1 to
	 * 6.
	 */
	static class Errors {
		private static int ERRORS_BASE = -1;
		public static int OK = ERRORS_BASE + 1;
		public static int ERROR_UNREGISTER_SDP_RECORD = ERRORS_BASE + 2;
		public static int ERROR_REGISTER_SDP_RECORD = ERRORS_BASE + 3;
		public static int ERROR_CONFIGURE_SDP_RECORD = ERRORS_BASE + 4;
		public static int ERROR_OBTAINING_GK = ERRORS_BASE + 5;
		public static int ERROR_OBTANING_SDP_SERVICE = ERRORS_BASE + 6;
		public static int ERROR_REMOTE_EXCEPTION = ERRORS_BASE + 7;
	}

}
