/*
 * Linked to a service binder by ServiceRecord.attachBinder. When that binder dies, it posts
 * MSG_SERVICE_DIED with the record to the state machine.
 */
package com.taldevo.os.servicemanager;

import android.os.IBinder;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_SERVICE_DIED;

class ServiceDeathRecipient implements IBinder.DeathRecipient {
	final ServiceRecord record;

	ServiceDeathRecipient(ServiceRecord record) {
		this.record = record;
	}

	@Override
	public void binderDied() {
		this.record.owner.sendUrgent(MSG_SERVICE_DIED, record);
	}
}
