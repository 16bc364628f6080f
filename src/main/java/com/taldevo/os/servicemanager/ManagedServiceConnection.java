package com.taldevo.os.servicemanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ManagedServiceConnection implements ServiceConnection {

	final ServiceRecord record;

	ManagedServiceConnection(ServiceRecord record) {
		this.record = record;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Cancels the 3000 ms init timeout armed by ServiceRecord.bind().
		record.owner.cancelWhat(18);
		// Unpacked as {record, binder} by InitializingState for message 6.
		record.owner.sendMessage(6, new Object[] { record, service });
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		record.owner.sendUrgent(8, record);
	}
}
