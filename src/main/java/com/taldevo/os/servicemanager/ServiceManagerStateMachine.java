/*
 * Runs the service manager as a hierarchical state machine on the service's handler thread. Four
 * working states sit under a notification parent state: initial, initializing, running and
 * tear-down. Clients reach the machine through a main messenger proxy, while a secondary proxy
 * routes to UninitializedHandler instead. The machine loads the managed services from string-array
 * resources into ServiceRecord entries and answers state, error and binder requests through each
 * request's replyTo. It keeps the service in the foreground while any client token holds a
 * foreground lock, and schedules MSG_TEAR_DOWN when the last lock is released. DeathWatcher
 * reports a holder that dies back as a message.
 */
package com.taldevo.os.servicemanager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.android.internal.util.State;
import com.taldevo.utils.BundleBinders;
import com.taldevo.utils.SecureMessengerProxy;
import com.taldevo.utils.StateMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_ERROR;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_GET_STATE;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZATION_FAILED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_INITIALIZED;
import static com.taldevo.os.servicemanager.ServiceManagerClient2.MSG_TEAR_DOWN;

public class ServiceManagerStateMachine extends StateMachine {
    static final String TAG = "ServiceManager";
    private static final boolean ENABLED = true;

    private static final int DEFAULT_SERVICE_TIMEOUT = 2500;
    private static final int ELASTIC_UI_SERVICE_TIMEOUT = 25000;

    private static final boolean DEBUG_ENABLED = false;

    static final int DEFAULT_INIT_TIMEOUT = 3000;
    /**
     * Delay in ms between releasing the last foreground lock and MSG_TEAR_DOWN.
     */
    private static final int DEFAULT_SHUTDOWN_DELAY = 2000;
    static final int DEFAULT_RETRY_DELAY = 2000;

    /**
     * Filled by loadServiceList and null until then, so findService and findServiceByState need a
     * loaded list.
     */
    ServiceRecord[] services;
    boolean justCreated = true;

    /**
     * Routed to UninitializedHandler rather than the machine; its messenger is reachable only
     * through this field.
     */
    SecureMessengerProxy secondaryMessenger;
    private final SecureMessengerProxy mainMessenger;

    // states
    State initialState = new InitialState(this);
    State initializingState = new InitializingState(this);
    State runningState = new RunningState(this);
    State tearDownState = new TearDownState(this);
    private State notificationState = new NotificationState(this);

    /**
     * Set to true in the constructor. ProcessKiller reads it through killsProcessOnDestroy after
     * onDestroy.
     */
    boolean killProcessOnDestroy;
    boolean useAndroidServiceManager;
    Service service;
    Context context;
    /**
     * Set by NotificationState. When non-null, startForegroundNotification uses it in place of the
     * default notification.
     */
    Notification customNotification;
    private Looper looper;

    // token binders holding the foreground lock, mapped to their death recipients
    HashMap<IBinder, IBinder.DeathRecipient> deathRecipients = new HashMap<>();
    private ActivityManager activityManager;
    private Notification defaultNotification;
    private ExecutorService executor;

    /**
     * Messengers that notifyInitListeners tells of the initialization result; the list is not
     * cleared there.
     */
    List<Messenger> listeners = new ArrayList<>();
    long processCacheDuration = 5000;

    public ServiceManagerStateMachine(Context context, Service service, Looper looper) {
        super(ServiceManagerStateMachine.TAG, looper);

        this.looper = looper;
        this.context = context;
        this.service = service;
        executor = Executors.newSingleThreadExecutor();

        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);


        // getLaunchIntentForPackage returns null for a package with no launcher activity, so this
        // package must have one or setFlags throws.
        Intent notificationIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        // Together these bring an existing instance of the launch activity to the front instead of
        // stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);

        Intent intent = new Intent(this.context, NotificationBroadcastReceiver.class);
        // The notification's disconnect action broadcasts to NotificationBroadcastReceiver.
        PendingIntent pendingDisconnectIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);

        // A persistent app gets no default notification. This matches isForegroundAllowed, which
        // also keeps such an app out of the foreground.
        if (isForegroundAllowed()) {
            //@formatter:off
            defaultNotification = new Notification.Builder(this.context)
                    .setContentTitle(this.context.getString(R.string.default_notification_title))
                    .setContentText(this.context.getResources().getString(R.string.default_notification_text))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.notification_icon)
                    .addAction(R.drawable.disconnect, this.context.getResources().getString(R.string.default_notification_disconnect), pendingDisconnectIntent)
                    .build();
            //@formatter:on
        }

        // set up states
        addState(notificationState);

        // Each working state is added under notificationState, which was added first as their
        // parent.
        addState(initialState, notificationState);
        addState(initializingState, notificationState);
        addState(runningState, notificationState);
        addState(tearDownState, notificationState);

        justCreated = true;
        killProcessOnDestroy = true;

        setInitialState(initialState);
        // The machine is started before either messenger proxy exists, so no client message can
        // arrive before it is running in initialState.
        start();

        // messenger to which  clients of service manager send messages
        mainMessenger = new SecureMessengerProxy(this.context, new Messenger(getHandler()),
                "com.taldevo.os.servicemanager.permission.ACCESS_SERVICES", true);
        // onBind returns this proxy's messenger through getMessenger.
        mainMessenger.start();

        // messenger that bypasses the state machine
        Messenger messenger = new Messenger(new UninitializedHandler(this, looper));
        // The secondary handler runs on the machine's looper too, so it never runs at the same
        // time as state processing.
        secondaryMessenger = new SecureMessengerProxy(this.context, messenger,
                "com.taldevo.os.servicemanager.permission.ACCESS_SERVICES", true);
        secondaryMessenger.start();
    }

    /**
     * Called from ServiceManagerService.onDestroy; it stops the main proxy.
     */
    public void stopMessaging() {
        mainMessenger.stop();
    }

    /**
     * Replaces any earlier list. Each resource entry has the form name::package/class, where a
     * package of * stands for this app's own package. An entry missing :: or / throws
     * ArrayIndexOutOfBoundsException.
     */
    void loadServiceList(int list) {
        Log.d(TAG, "Loading service list " + list + " (value of ServiceManager SERVICE_LIST_XXXXX const)");
        String[] serviceList = getServiceList(getServiceListResId(list));

        services = new ServiceRecord[serviceList.length];

        for (int i = 0; i < services.length; ++i) {
            ServiceRecord record = new ServiceRecord(this);
            String[] parts = serviceList[i].split("::");
            String servicePart = parts[1];

            record.serviceName = parts[0];

            String[] componentParts = servicePart.split("/");
            String packageName = componentParts[0];

            if (packageName.equals("*")) {
                packageName = context.getPackageName();
            }

            record.componentName = new ComponentName(packageName, componentParts[1]);
            Log.d(TAG, "loadServiceList(): added service: " +
                    "name=" + record.serviceName + " comp=" + record.componentName);

            services[i] = record;
        }
    }

    /**
     * Maps list numbers 1 to 9 to their string-array resources. Any other number, including the
     * client's unset value of -1, throws IllegalArgumentException.
     */
    private int getServiceListResId(int list) {
        int value;

        switch (list) {
            case 1:
                value = R.array.service_list_dell;
                break;

            case 2:
                value = R.array.service_list_elasticui_and_wirelessdisplay;
                break;

            case 3:
                value = R.array.service_list_tvcast_dongle;
                break;

            case 4:
                value = R.array.service_list_tvcast_client;
                break;

            case 5:
                value = R.array.service_list_mirror_client;
                break;

            case 6:
                value = R.array.service_list_widock_server;
                break;

            case 7:
                value = R.array.service_list_elasticui_and_multiwin_only;
                break;

            case 8:
                value = R.array.service_list_monitor_server;
                break;

            case 9:
                value = R.array.service_list_monitor_client;
                break;

            default:
                throw new IllegalArgumentException("Service list " + list);
        }

        return value;
    }

    private String[] getServiceList(int id) {
        Log.d(TAG, "getServiceList " + id);

        return context.getResources().getStringArray(id);
    }

    @Override
    protected Class getLogClass() {
        return ServiceManagerClient2.class;
    }

    /**
     * Receivers need the ACCESS_TALDEVO_COMPONENTS_GLOBAL permission. With the Android service
     * manager, the broadcast goes to the current user; otherwise to the caller's user.
     */
    void broadcastState(boolean started) {
        if (started) {
            if (usesAndroidServiceManager()) {
                context.sendBroadcastAsUser(new Intent("com.taldevo.os.servicemanager.action.RUNNING"), UserHandle.CURRENT, "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL");
            } else {
                context.sendBroadcast(new Intent("com.taldevo.os.servicemanager.action.RUNNING"), "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL");
            }
        } else {
            if (usesAndroidServiceManager()) {
                context.sendBroadcastAsUser(new Intent("com.taldevo.os.servicemanager.action.STOPPED"), UserHandle.CURRENT, "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL");
            } else {
                context.sendBroadcast(new Intent("com.taldevo.os.servicemanager.action.STOPPED"), "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL");
            }
        }
    }

    /**
     * Returns the timeout in ms: 25000 for the service named ELASTIC_UI_MANAGER, and 2500 for any
     * other.
     */
    int getServiceTimeout(ServiceRecord record) {
        return record.serviceName.equals("ELASTIC_UI_MANAGER") ? ELASTIC_UI_SERVICE_TIMEOUT : DEFAULT_SERVICE_TIMEOUT;
    }

    /**
     * The reply is MSG_GET_STATE with a ServiceState constant in arg1. For example,
     * UninitializedHandler sends STATE_TORN_DOWN.
     */
    void sendStateReply(int state, Message message) {
        Message msg = Message.obtain();
        msg.what = MSG_GET_STATE;
        msg.arg1 = state;
        replyTo(message, msg);
    }

    /**
     * The error text travels in a Bundle under the key "message", as the obj of an MSG_ERROR
     * reply.
     */
    void replyWithError(Message request, String message) {
        // send reply message to client
        Message msg = Message.obtain();
        msg.what = MSG_ERROR;
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.obj = bundle;
        replyTo(request, msg);
    }

    /**
     * Expects request.obj to be a Bundle holding serviceName. It always replies. An unknown name,
     * a null binder or a failed getBinder call all send a null serviceBinder, so the client must
     * check for null.
     */
    void replyWithServiceBinder(Message request) {
        Bundle bundle = (Bundle) request.obj;
        String serviceName = bundle.getString("serviceName");
        IBinder serviceBinder = null;

        ServiceRecord service = findService(serviceName);

        if (service == null) {
            Log.e(TAG, "service not found: " + serviceName);
        } else {
            if (service.binder == null) {
                Log.e(TAG, "service binder is null. it either died or not binded yet: " + serviceName);
            } else {
                try {
                    // Asks the managed service, through its stub interface, for the binder that is
                    // handed to the client.
                    serviceBinder = ManagedServiceStub.asInterface(service.binder).getBinder();
                } catch (Exception e) {
                    Log.e(TAG, "Unable to get service from client. serviceBinder=" + serviceBinder + ", exception=" + e);
                }
            }
        }

        // send reply message to client
        Message reply = Message.obtain();
        reply.what = 12;
        bundle = new Bundle();
        BundleBinders.putBinder(bundle, "serviceBinder", serviceBinder);
        reply.obj = bundle;
        replyTo(request, reply);
    }

    /**
     * Send failures, including a null replyTo, are logged and swallowed, so an unreachable client
     * cannot break message processing.
     */
    private void replyTo(Message request, Message reply) {
        try {
            request.replyTo.send(reply);
        } catch (Exception e) {
            Log.e(TAG, "unable to reply to message: " + e);
        }
    }

    /**
     * Locks are keyed by token. A second acquire with the same token is only logged, so each token
     * counts once. The first holder moves the service into the foreground. Every holder gets a
     * DeathWatcher linked to its token.
     */
    void acquireForegroundLock(IBinder binder) {
        if (deathRecipients.get(binder) != null) {
            Log.w(TAG, "unable to acquire foreground lock: already acquired for specified token");
        } else {
            Log.d(TAG, "Foreground lock acquired, count=" + Integer.toString(deathRecipients.size() + 1));

            if (deathRecipients.size() == 0 && isForegroundAllowed()) {
                startForegroundNotification();
            }

            // attach foreground death watchers
            DeathWatcher deathWatcher = new DeathWatcher(this, binder);
            deathRecipients.put(binder, deathWatcher);

            try {
                binder.linkToDeath(deathWatcher, 0);
            } catch (RemoteException e) {
                Log.e(TAG, "Unable to link to death " + binder);
            }
        }
    }

    /**
     * Releasing an unknown token is only logged. Releasing the last lock does not leave the
     * foreground here; it schedules MSG_TEAR_DOWN after DEFAULT_SHUTDOWN_DELAY.
     */
    void releaseForegroundLock(IBinder binder) {
        IBinder.DeathRecipient recipient = deathRecipients.get(binder);

        if (recipient == null) {
            Log.e(TAG, "unable to release forground lock: no lock acquired for specified token");
        } else {
            // The watcher is unlinked before the entry is removed, so it cannot fire for a token
            // that is no longer tracked.
            binder.unlinkToDeath(recipient, 0);
            deathRecipients.remove(binder);

            Log.d(TAG, "Foreground lock released, count=" + deathRecipients.size());

            // remove forground if no one needs it
            if (deathRecipients.isEmpty()) {
                sendMessageDelayed(MSG_TEAR_DOWN, DEFAULT_SHUTDOWN_DELAY);
            }
        }
    }

    /**
     * True unless the app has FLAG_PERSISTENT.
     */
    final boolean isForegroundAllowed() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_PERSISTENT) != ApplicationInfo.FLAG_PERSISTENT;
    }

    /**
     * defaultNotification is null when the foreground isn't allowed. Both callers check
     * isForegroundAllowed before calling this.
     */
    final void startForegroundNotification() {
        Notification notification = customNotification != null ? customNotification : defaultNotification;

        // move to foreground
        service.startForeground(1, notification);
    }

    //********* HELPER METHODS

    private ServiceRecord findService(String name) {

        // A linear search by exact name. The first match wins, and null means there is no such
        // service.
        for (ServiceRecord service : services) {
            if (service.serviceName.equals(name)) {
                return service;
            }
        }

        return null;
    }

    ServiceRecord findServiceByState(ServiceRecordState... states) {
        // Scans from the last record to the first and, for each record, checks the given states.
        // The result is the highest-index record in any of them. For example, with records [A in
        // X, B in Y] and states (X, Y), it returns B.
        for (int i = services.length - 1; i >= 0; --i) {
            for (ServiceRecordState serviceState : states) {
                if (services[i].state == serviceState) {
                    return services[i];
                }
            }
        }

        return null;
    }


    /**
     * Each listener gets its own new Message. On failure, the message carries
     * ErrorCode.GENERAL_ERROR's ordinal in arg1, which ClientHandler maps back through
     * ErrorCode.values().
     */
    void notifyInitListeners(boolean success) {
        Log.d(TAG, "sending init response to listeners count=" + listeners.size());
        for (Messenger messenger : listeners) {
            Message msg = success ? Message.obtain(null, MSG_INITIALIZED) : Message.obtain(null, MSG_INITIALIZATION_FAILED, ErrorCode.GENERAL_ERROR.ordinal(), 0);

            try {
                messenger.send(msg);
            } catch (Exception e) {
                Log.e(TAG, "unable to invoke initialization listener. exception:" + e);
            }
        }
    }

    public Messenger getMessenger() {
        return mainMessenger.getMessenger();
    }

    public boolean killsProcessOnDestroy() {
        return killProcessOnDestroy;
    }

    void logCriticalError(String message) {
        Log.e(TAG, String.format(
                "***************************************************************** CRITICAL ERROR: %s ******************",
                message));
    }

    final boolean usesAndroidServiceManager() {
        return useAndroidServiceManager;
    }

    /**
     * Compares with equals and matches null to null. Returns the first matching index, or -1. For
     * example, indexOf([a, null, b], null) is 1.
     */
    public static <T> int indexOf(T[] array, T value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null ? value == null : (value != null && array[i].equals(value))) {
                return i;
            }
        }

        return -1;
    }
}
