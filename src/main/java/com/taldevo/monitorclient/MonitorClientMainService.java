package com.taldevo.monitorclient;

import android.os.IBinder;
import android.util.Log;

import com.taldevo.os.servicemanager.DestroyCallback;
import com.taldevo.os.servicemanager.ManagedService;

public class MonitorClientMainService extends ManagedService {
	
	private static final String TAG = MonitorClientMainService.class.getSimpleName();

	private MonitorClientStateMachine controller;
	
	@Override
	public void onCreate() {
		Log.d(TAG,"onCreate");
		super.onCreate();
		
		controller = new MonitorClientStateMachine(this);
	}

	/**
	 * Calls quitAndWait once and drops the controller so it is not repeated. Completion is always
	 * reported through the callback, forced or not, so false is returned (true would report it twice).
	 */
	@Override
	public boolean onManagedDestroy(DestroyCallback destroyCallback, boolean forced) {
		Log.d(TAG,"onManagedDestroy");
		if (controller != null) {
			controller.quitAndWait();
			controller = null;
		}
		if (destroyCallback != null) {
			destroyCallback.onComplete();
		}
		return false;
	}

	@Override
	public IBinder onManagedBind() {
		return null;
	}
}
