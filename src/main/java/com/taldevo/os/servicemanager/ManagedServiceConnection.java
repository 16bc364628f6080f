package com.taldevo.os.servicemanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_CONNECTED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DISCONNECTED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_INIT_TIMED_OUT;

/**
 * Turns the platform's bind callbacks for one ServiceRecord into messages on that record's state
 * machine.
 */
class ManagedServiceConnection implements ServiceConnection {

	final ServiceRecord record;

	ManagedServiceConnection(ServiceRecord record) {
		this.record = record;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The init timeout is cancelled before the connect message is queued, so a service that
		// connected is not then handled as timed out.
		record.owner.cancelWhat(MSG_SERVICE_INIT_TIMED_OUT);
		record.owner.sendMessage(MSG_SERVICE_CONNECTED, new Object[] { record, service });
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// The record, not the component name, goes in the message, so the state machine can act on
		// it directly.
		record.owner.sendUrgent(MSG_SERVICE_DISCONNECTED, record);
	}
}
