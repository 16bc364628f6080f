/*
 * Client side of a service manager reached through Messenger, kept as one static instance. The
 * instance's sender gets its binder in one of two ways, chosen by the volatile
 * useAndroidServiceManager flag. In registry mode it is looked up by name in the system
 * ServiceManager (getInstance, recreateInstance). In intent mode it is taken from an Intent extra
 * (initFromIntent, initFromBinder) and cleared by tearDown. Every send first runs
 * recreateInstance, so a binder newly registered in the registry replaces the old one. Binding
 * itself is delegated to ServiceManagerClient; the bind overloads only set the mode flag and fill
 * in defaults.
 */
package com.taldevo.os.servicemanager;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.ServiceManager;
import android.util.Log;

import com.taldevo.utils.BundleBinders;
import com.taldevo.utils.MessageDispatcher;
import com.taldevo.utils.MessageSender;

public class ServiceManagerClient2 {
	public final static String BUILTIN_DISPLAY_MANAGER = "BUILTIN_DISPLAY_MANAGER";
	public final static String MIRROR_DISPLAY_MANAGER = "MIRROR_DISPLAY_MANAGER";
	public final static String DISPLAY_MANAGER = "DISPLAY_MANAGER";
	public final static String MIRACAST = "MIRACAST";
	public final static String PLOGGER = "PLOGGER";
	public final static String WIFICAST = "WIFICAST";
	public final static String WEBRTC = "WEBRTC";
	public final static String DEMO_AUTO_CONNECT = "DEMO_AUTO_CONNECT";
	public final static String WIDOCK_BAR = "WIDOCK_BAR";
	public final static String WINDOW_MANAGER = "WINDOW_MANAGER";
	public final static String ACTIVITY_MANAGER = "ACTIVITY_MANAGER";
	public final static String ELASTIC_UI_MANAGER = "ELASTIC_UI_MANAGER";
	public final static String HOVERED_VIEW_DETECTOR = "HOVERED_VIEW_DETECTOR";
	public final static String WEB_APP_STATE_MANAGER = "WEB_APP_STATE_MANAGER";
	public final static String GAMEPAD = "GAMEPAD";
	public final static String HID_CLIENT = "HID_CLIENT";
	public final static String MONITOR_INPUT_MANAGER = "MONITOR_INPUT_MANAGER";

	/**
	 * Intent extra key, and the binder key inside that bundle. putBinderExtra writes these as
	 * literals and initFromIntent reads them, so all of them must stay equal.
	 */
	static final String EXTRA_SERVICE_MANAGER = "serviceManager";
	static final String EXTRA_SERVICE = "service";
	
	/**
	 * Message what codes exchanged with the manager. This class sends MSG_GET_STATE,
	 * MSG_GET_SERVICE, MSG_SET_NOTIFICATION and MSG_SERVICE_DESTROYED. It sends both foreground
	 * lock codes through ServiceTokenClient, and it treats a reply of MSG_ERROR as a failure.
	 */
	public final static int MSG_INITIALIZE = 1;
	public final static int MSG_GET_SERVICE = 2;
	public final static int MSG_RELEASE_FOREGROUND_LOCK = 3;
	public final static int MSG_ACQUIRE_FOREGROUND_LOCK = 4;
	public final static int MSG_INITIALIZED = 5;
	public final static int MSG_SERVICE_CONNECTED = 6;
	public final static int MSG_SERVICE_BIND_FAILED = 7;
	public final static String ACCESS_SERVICES_PERMISSION = "com.taldevo.os.servicemanager.permission.ACCESS_SERVICES";
	public final static int MSG_SERVICE_DISCONNECTED = 8;
	public final static int CODE_9 = 9;
	public final static int CODE_10 = 10;
	public final static int MSG_SERVICE_DIED = 11;
	public final static int MSG_SERVICE_BINDER = 12;
	public final static int CODE_13 = 13;
	public final static int MSG_INITIALIZATION_FAILED = 14;
	public final static int MSG_TEAR_DOWN = 15;
	public final static int MSG_REINITIALIZE = 16;
	public final static int MSG_STOP_FOREGROUND = 17;
	public final static int MSG_SERVICE_INIT_TIMED_OUT = 18;
	public final static int MSG_FOREGROUND_LOCK_HOLDER_DIED = 19;
	public final static int MSG_ERROR = 20;
	public final static int MSG_SERVICE_TEAR_DOWN_TIMED_OUT = 21;
	public final static int MSG_TEAR_DOWN_NEXT = 22;
	public final static int MSG_SERVICE_DESTROYED = 23;
	public final static int CODE_25 = 25;
	public final static int MSG_SET_NOTIFICATION = 26;
	public final static int MSG_INITIALIZATION_TIMED_OUT = 27;
	public final static int MSG_GET_STATE = 29;
	public final static int MSG_STOP_SELF = 30;
	public final static int MSG_SET_PROCESS_CACHE_DURATION = 31;

	/**
	 * Selectors passed to bind as serviceList and forwarded unchanged to ServiceManagerClient.
	 */
	public final static int SERVICE_LIST_DELL = 1;
	public final static int SERVICE_LIST_ELASTICUI_AND_WIRELESSDISPLAY = 2;
	public final static int SERVICE_LIST_TVCAST_DONGLE = 3;
	public final static int SERVICE_LIST_TVCAST_CLIENT = 4;
	public final static int SERVICE_LIST_MIRROR_CLIENT = 5;
	public final static int SERVICE_LIST_WIDOCK_SERVER = 6;
	public final static int SERVICE_LIST_ELASTICUI_AND_MULTIWIN_ONLY = 7;
	public final static int SERVICE_LIST_MONITOR_SERVER = 8;
	public final static int SERVICE_LIST_MONITOR_CLIENT = 9;
	private static final boolean DEBUG = true;
	private static final String TAG = "ServiceManager_client";
	private static final long LONG_TIMEOUT_MILLIS = 10000;
	private static final boolean USE_LOCAL_BINDER = false;
	private static final boolean STANDALONE_MODE = false;
	/**
	 * Process-wide singleton. It is created or replaced only under the class lock, by getInstance,
	 * setInstance and initFromBinder. tearDown clears its sender but keeps the object.
	 */
	private static ServiceManagerClient2 instance;

	/**
	 * Registry name that getBinder looks up to find the manager.
	 */
	public final static String SERVICE_MANAGER_NAME = "taldevo_service_manager";
	public final static String ACTION_BIND = "com.taldevo.os.servicemanager.action.BIND";
	public final static String ACTION_STOPPED = "com.taldevo.os.servicemanager.action.STOPPED";
	public final static String ACTION_RUNNING = "com.taldevo.os.servicemanager.action.RUNNING";
	/**
	 * Also the starting value of processCacheDuration, 5000 ms.
	 */
	static final long DEFAULT_TIMEOUT_MILLIS = 5000;
	public final static String WATCHDOG = "WATCHDOG";
	public final static String CONNECTIVITY_MANAGER = "CONNECTIVITY_MANAGER";
	public final static String INPUT_MANAGER = "INPUT_MANAGER";
	public final static String DATA_CHANNEL_MANAGER = "DATA_CHANNEL_MANAGER";
	public final static String CLIENT_SESSION_MANAGER = "CLIENT_SESSION_MANAGER";
	public final static String SINK_UPGRADE = "SINK_UPGRADE";
	public final static String REMOTE_BLUETOOTH = "REMOTE_BLUETOOTH";
	public final static String STATE_MANAGER = "STATE_MANAGER";
	public final static String LOCAL_SERVICE_MANAGER = "LOCAL_SERVICE_MANAGER";
	public final static String SERVER_CONNECTIVITY_MANAGER = "SERVER_CONNECTIVITY_MANAGER";
	public final static String SERVER_SESSION_MANAGER = "SERVER_SESSION_MANAGER";
	public final static String SERVER_REMOTE_MIC_MANAGER = "SERVER_REMOTE_MIC_MANAGER";
	public final static String SERVER_VOICE_SEARCH_MANAGER = "SERVER_VOICE_SEARCH_MANAGER";
	public final static String SERVER_MEDIA_SHARE_MANAGER = "SERVER_MEDIA_SHARE_MANAGER";
	public final static String SERVER_MEDIA_CONTROLLER = "SERVER_MEDIA_CONTROLLER";
	public final static String AP_PROXY_MANAGER = "AP_PROXY_MANAGER";
	public final static String SERVER_WIFI_SETUP_MANAGER = "SERVER_WIFI_SETUP_MANAGER";
	public final static String CLIENT_TVCAST_INPUT_PROVIDER = "CLIENT_TVCAST_INPUT_PROVIDER";
	public final static String CLIENT_REMOTEAPI_MANAGER = "CLIENT_REMOTEAPI_MANAGER";
	public final static String CLIENT_MEDIA_SHARE_MANAGER = "CLIENT_MEDIA_SHARE_MANAGER";
	public final static String AV_SINK_MANAGER = "AV_SINK_MANAGER";
	public final static String CLIENT_DEVICE_MANAGER = "CLIENT_DEVICE_MANAGER";
	public final static String CLIENT_SENSOR_POINTER_MANAGER = "CLIENT_SENSOR_POINTER_MANAGER";
	public final static String CLIENT_TOUCH_POINTER_MANAGER = "CLIENT_TOUCH_POINTER_MANAGER";
	
	/**
	 * Mode flag, volatile so a write from bind on one thread is seen by readers on others.
	 */
	static volatile boolean useAndroidServiceManager = true;
	static volatile long processCacheDuration = DEFAULT_TIMEOUT_MILLIS;
	/**
	 * Outgoing channel to the manager. It is null after tearDown, and replaced whenever the
	 * manager's binder object changes.
	 */
	MessageSender messenger;

	private ServiceManagerClient2(IBinder b) {
		this.messenger = new MessageSender(new Messenger(b));
	}

	public static void bind(Context context, int serviceList, ServiceCallback callback) {
		bind(context, serviceList, callback, true);
	}

	public static void bind(Context context, int serviceList, ServiceCallback callback, boolean useServiceManager) {
		bind(context, serviceList, callback, context.getPackageName(), useServiceManager, true);
	}

	public static void bind(Context context, int serviceList, ServiceCallback callback, String packageName, boolean useServiceManager) {
		bind(context, serviceList, callback, packageName, useServiceManager, true);
	}

	public static void bind(Context context, int serviceList, ServiceCallback callback, boolean useServiceManager, boolean immediate) {
		bind(context, serviceList, callback, context.getPackageName(), useServiceManager, immediate);
	}

	public static void bind(Context context, int serviceList, ServiceCallback callback, String packageName) {
		bind(context, serviceList, callback, packageName, true, true);
	}

	/**
	 * Every bind overload ends here. The flag is overwritten before delegating, so later
	 * getInstance, initFromBinder and getState calls in this process use the mode chosen now.
	 */
	public static void bind(Context context, int serviceList, ServiceCallback callback, String packageName, boolean useServiceManager, boolean immediate) {
		Log.d(TAG, "binding with useAndroidServiceManager=" + useServiceManager);
		useAndroidServiceManager = useServiceManager;
		ServiceManagerClient.bind(context, callback, serviceList, packageName, immediate);
	}

	public static void unbind() {
		ServiceManagerClient.unbind();
	}

	public static boolean isReady() {
		// STATE_READY is the only state counted as ready; this blocks on a round trip.
		return getState() == ServiceState.STATE_READY;
	}

	public static void setUseAndroidServiceManager(boolean useServiceManager) {
		useAndroidServiceManager = useServiceManager;
	}

	public static void setProcessCacheDuration(long processCacheDuration) {
		ServiceManagerClient2.processCacheDuration = processCacheDuration;
	}

	/**
	 * A missing manager gives STATE_NOT_EXISTS rather than an exception: no registry entry, no
	 * instance, an instance torn down to no sender or a null reply all map to it. Otherwise the
	 * arg1 of the MSG_GET_STATE reply is returned.
	 */
	public static int getState() {
		IBinder b;

		// Registry mode does a fresh lookup instead of using the instance, with assure=false, so a
		// missing registration gives null rather than an exception.
		if (useAndroidServiceManager()) {
			b = getBinder(false);
			if (b == null) {
				Log.d(TAG, "getState(): no binder, returning STATE_NOT_EXISTS");
				return ServiceState.STATE_NOT_EXISTS;
			}
		} else {
			// Intent mode checks and reads under the class lock, so tearDown cannot null the
			// sender between the null check and getBinder.
			synchronized(ServiceManagerClient2.class) {
				if (instance == null || instance.messenger == null) return ServiceState.STATE_NOT_EXISTS;
				b = instance.messenger.getBinder();
			}
		}
		Message m = Message.obtain(null, MSG_GET_STATE);
		m = MessageDispatcher.sendAndWait(new Messenger(b), m);
		int res = m == null ? ServiceState.STATE_NOT_EXISTS : m.arg1;
		if (m == null) Log.e(TAG, "getState(): null reply, returning STATE_NOT_EXISTS");
		return res;
	}

	public static void setInstance(ServiceManagerClient2 instance) {
		synchronized(ServiceManagerClient2.class) {
			ServiceManagerClient2.instance = instance;
		}
	}

	/**
	 * In registry mode the first call looks up the manager with assure=true, so a missing
	 * registration throws ServiceManagerException rather than caching a client around a null
	 * binder. In intent mode nothing is created here; the result is whatever initFromBinder or
	 * setInstance stored, possibly null.
	 */
	public static ServiceManagerClient2 getInstance() {
		IBinder b;
		if (useAndroidServiceManager()) {
			synchronized(ServiceManagerClient2.class) {
				if (instance == null) {
					b = getBinder(true);
					instance = new ServiceManagerClient2(b);
				}
			}
		}
		return instance;
	}

	/**
	 * With assure=true a null lookup becomes ServiceManagerException; with assure=false the caller
	 * must handle null.
	 */
	private static IBinder getBinder(boolean assure) {
		IBinder binder = ServiceManager.getService(ServiceManagerClient2.SERVICE_MANAGER_NAME);
		if (assure && binder == null) {
			throw new ServiceManagerException();
		}
		return binder;
	}

	public void sendNotification(Notification n) {
		sendTyped(MSG_SET_NOTIFICATION, n);
	}

	/**
	 * Sends the destroyed service's binder under serviceBinder with MSG_SERVICE_DESTROYED as a
	 * one-way message. DestroyCompleteCallback calls this after a shutdown finishes.
	 */
	void sendServiceBinder(IBinder binder) {
		Bundle extras = new Bundle();
		BundleBinders.putBinder(extras, "serviceBinder", binder);
		sendTyped(ServiceManagerClient2.MSG_SERVICE_DESTROYED, extras);
	}

	private static boolean useAndroidServiceManager() {
		return useAndroidServiceManager;
	}

	/**
	 * Swaps the sender only when the binder identity differs, so repeating initFromBinder with the
	 * same binder keeps the existing sender. A null binder clears it, which is how tearDown
	 * disconnects. Both callers hold the class lock.
	 */
	private void updateBinder(IBinder b) {
		Log.d(TAG, "updateInstance mOutgoingMessenger=" + messenger);
		if (messenger == null || messenger.getBinder() != b) {
			if (b != null) {
				Log.d(TAG, "updating instance, service manager was re created");
				messenger = new MessageSender(new Messenger(b));
			} else {
				Log.d(TAG, "updating instance, service set to null");
				messenger = null;
			}
		}
	}

	/**
	 * Runs before every send. In registry mode it looks the manager up again, throwing if the name
	 * is no longer registered. If the registry now returns a different binder object, a new sender
	 * replaces the old one. In intent mode it does nothing, and the intent binder stays until
	 * updateBinder changes it.
	 */
	final void recreateInstance() {
		if (useAndroidServiceManager()) {
			IBinder b = getBinder(true);
			if (messenger.getBinder() != b) {
				Log.d(TAG, "recreating instance, service manager was re created");
				messenger = new MessageSender(new Messenger(b));
			}
		}
	}

	/**
	 * A MSG_ERROR reply carries the manager's error text under "message" and becomes a
	 * RuntimeException.
	 */
	private void checkError(Message m) {
		if (m.what == MSG_ERROR) {
			Bundle extras = (Bundle)m.obj;
			String msg = extras.getString("message");
			throw new RuntimeException("Service manager error: " + msg);
		}
	}

	/**
	 * Request with a reply. It refreshes the sender, takes the reply from obtainReply, and turns
	 * an MSG_ERROR reply into an exception before the caller reads obj.
	 */
	private Message sendMessage(int what, Object obj) {
		recreateInstance();
		Message m = messenger.obtainReply(what, obj);
		checkError(m);
		return m;
	}

	/**
	 * The reply's obj bundle carries the binder under serviceBinder. Its arg1 carries the manager
	 * state, which is used only to decide whether to log the warning below.
	 */
	public IBinder getService(String name) {
		IBinder b;
		Message m = sendMessage(MSG_GET_SERVICE, Bundle.forPair("serviceName", name));
		b = BundleBinders.getBinder(((Bundle)m.obj), "serviceBinder");
		// STATE_TORN_DOWN or STATE_NOT_EXISTS with no binder means the manager was not ready;
		// null is still returned.
		if (b == null && (m.arg1 == ServiceState.STATE_TORN_DOWN || m.arg1 == ServiceState.STATE_NOT_EXISTS)) {
			Log.e(TAG, "************** Critical error service manager used when not ready, did u forget to unbind ?");
		}
		return b;
	}

	/**
	 * Each call returns a new token client with its own Binder token.
	 */
	public ServiceTokenClient createTokenClient() {
		return new ServiceTokenClient(this);
	}

	public ServiceBinderProvider createBinderProvider() {
		return new ServiceBinderProvider(this);
	}

	/**
	 * One-way send. Unlike sendMessage, no reply is read, so an error from the manager is not
	 * raised here.
	 */
	private void sendRaw(int what, int arg1, int arg2, Object obj) {
		recreateInstance();
		messenger.send(what, arg1, arg2, obj);
	}

	/**
	 * One-way send with arg1 and arg2 both zero.
	 */
	final void sendTyped(int what, Object obj) {
		sendRaw(what, 0, 0, obj);
	}

	/**
	 * Nests the binder in its own Bundle under the intent extra, the layout initFromIntent reads
	 * back.
	 */
	static void putBinderExtra(Intent intent, IBinder binder) {
		Bundle extras = new Bundle();
		BundleBinders.putBinder(extras, "service", binder);
		intent.putExtra("serviceManager", extras);
	}

	/**
	 * Adds the current manager binder to the intent in that same layout; it reads the sender, so
	 * it needs one set.
	 */
	public void attachToIntent(Intent intent) {
		putBinderExtra(intent, messenger.getBinder());
	}

	/**
	 * ManagedService.onBind calls this. In registry mode the intent is ignored. In intent mode a
	 * missing extra throws, and the binder found is handed to initFromBinder.
	 */
	public static void initFromIntent(Intent intent) {
		Log.d(TAG, "initializing service with binder from intent");
		if (!useAndroidServiceManager()) {
			Bundle extras = intent.getBundleExtra(EXTRA_SERVICE_MANAGER);
			if (extras == null) {
				throw new RuntimeException("intent doesn't contain service manager extra!!!");
			}
			IBinder b = BundleBinders.getBinder(extras, "service");
			initFromBinder(b);
		}
	}

	/**
	 * Registry mode ignores service and returns the current instance, which is still null if
	 * getInstance has not run. Intent mode rejects null, creates the singleton on first use, and
	 * later only swaps the sender when the binder differs.
	 */
	static ServiceManagerClient2 initFromBinder(IBinder service) {
		ServiceManagerClient2 res;
		if (useAndroidServiceManager()) {
			res = instance;
		} else {
			if (service == null) {
				throw new IllegalArgumentException("service must not be null");
			}
			synchronized(ServiceManagerClient2.class) {
				if (instance == null) {
					Log.d(TAG, "initServiceFromBinder succeeded");
					instance = new ServiceManagerClient2(service);
				} else {
					instance.updateBinder(service);
				}
			}
			res = instance;
		}
		return res;
	}

	/**
	 * Intent mode keeps the instance but clears its sender, so a later getState returns
	 * STATE_NOT_EXISTS. Registry mode does nothing.
	 */
	static void tearDown() {
		if (!useAndroidServiceManager()) {
			synchronized(ServiceManagerClient2.class) {
				if (instance == null) {
					Log.d(TAG, "tearDownService nothing to do");
				} else {
					instance.updateBinder(null);
				}
			}
		}
	}
}
