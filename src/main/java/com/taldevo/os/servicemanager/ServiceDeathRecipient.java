package com.taldevo.os.servicemanager;

import android.os.IBinder;

class ServiceDeathRecipient implements IBinder.DeathRecipient {
	final ServiceRecord record;

	ServiceDeathRecipient(ServiceRecord record) {
		this.record = record;
	}

	@Override
	public void binderDied() {
		// Runs on a binder thread. It posts 11 so the death is handled on the state machine's
		// thread.
		this.record.owner.sendUrgent(11, record);
	}
}
