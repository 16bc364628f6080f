package com.taldevo.os.servicemanager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * base class for a managed service.
 */
public abstract class ManagedService extends Service {
	private static final String TAG = "ManagedService";
	private static final boolean DEBUG = true;

	private final String mName;
	ManagedServiceInterface mManagedService = new ManagedBinderStub(this);
	boolean mActive;
	IBinder mBinder;
	final boolean mCreateThread;
	HandlerThread mServiceThread;
	Handler mMainThreadHandler;

	public ManagedService(String name, boolean createThread) {
		mName = name;
		mCreateThread = createThread;
	}

	public ManagedService(String name) {
		this(name, false);
	}

	public ManagedService() {
		this("UNKNOWN");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		create();
	}

	protected void create() {
		// the service must call super.create() if he overrides
		if (mCreateThread) {
			// Started here; only the onDestroy path quits and joins it, in ServiceStopCallback.
			mServiceThread = new HandlerThread("service_thread-" + mName);
			mServiceThread.start();
		}
	}

	@Override
	public final IBinder onBind(Intent intent) {
		if (DEBUG) Log.d(TAG, "onBind starts");
		// initialize the service manager client from the intent before the subclass binds
		if (intent != null) {
			// In intent mode this must come before onManagedBind so the subclass can use
			// ServiceManagerClient2.getInstance.
			ServiceManagerClient2.initFromIntent(intent);
		}
		// Handler() uses the calling thread's looper; onBind runs on the main thread, where
		// shutdown later posts destroy.
		if (mMainThreadHandler == null) mMainThreadHandler = new Handler();
		mActive = true;
		mBinder = onManagedBind();
		if (DEBUG) Log.d(TAG, "onBind exits");
		return mManagedService.asBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (DEBUG) {
			Log.d(TAG, "onUnbind");
		}
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DEBUG) {
			Log.d(TAG, "onStartCommand");
		}
		// Start requests stop the service at once; it stays alive only through bindings.
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public final void onDestroy() {
		if (DEBUG) {
			Log.d(TAG, "onDestroy(): " + getClass().getName() + " mActive=" + mActive);
		}
		// Only a service that was bound gets onManagedDestroy, flagged as coming from onDestroy.
		// True means destroy finished synchronously; false means the subclass calls cb.onComplete
		// later.
		if (mActive) {
			DestroyCallback cb = new ServiceStopCallback(this);
			if (onManagedDestroy(cb, true)) {
				cb.onComplete();
			}
		}
	}

	protected boolean isActive() {
		return mActive;
	}

	/**
	 * Requires createThread true; otherwise mServiceThread is null.
	 */
	protected Looper getServiceLooper() {
		return mServiceThread.getLooper();
	}


	public abstract IBinder onManagedBind();
	public abstract boolean onManagedDestroy(DestroyCallback callback, boolean fromOnDestroy);
}
