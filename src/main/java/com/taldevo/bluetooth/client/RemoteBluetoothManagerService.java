package com.taldevo.bluetooth.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.taldevo.connectivity.api.ConnectivityState;
import com.taldevo.connectivity.api.ConnectivityStatus;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.core.state.StateManager;
import com.taldevo.os.servicemanager.DestroyCallback;
import com.taldevo.os.servicemanager.ManagedService;
import com.taldevo.rmi.server.RmiServer;

/**
 * Service to manage starting and stopping rmi service for remote bluetooth api (BluetoothSource).
 * Basic features:
 *      Auto start server when connection state is not idle AND device ip is set AND service was not already started
 *      Auto stop server when connection state is changed to IDLE AND service was already started
 */
public class RemoteBluetoothManagerService extends ManagedService  {

    /**
     * Log tag for this service.
     */
    private static final String TAG = "RemoteBluetoothManagerService";
    private static final String RMI_SERVER_NAME = "bt_rmi_server";
    private Context context;
    private Handler handler;
    private boolean started;
    private RmiServer rmiServer;
    volatile Object lock = new Object();

    private BroadcastReceiver peerStateReceiver = new StateReceiver(this);

    private  IRemoteBluetoothRegistrar serviceBinder = new RemoteListenerStub(this);

    IBluetoothStateListener stateListener;
    private  com.taldevo.bluetooth.api.BluetoothEventListener bluetoothApiListener = new RemoteBluetoothEventListener(this);

    /**
     * Starts or stops the rmi server according to the connectivity state.
     *
     * @param state state object of state manager
     */
    final void onConnectivityStateChanged(StateManager.State state){
        ConnectivityState connectivityState = state.getServiceState(ConnectivityState.class);
        // The state manager broadcasts each update on its own, so the connectivity state or the
        // peer's connection info may not be there yet.
        if (connectivityState == null) {
            return;
        }
        PeerInfo peerInfo = state.getPeer(connectivityState.getActivePeerId());
        PeerConnInfo connInfo = peerInfo == null ? null : peerInfo.getParcelable(PeerConnInfo.class);
        Log.d(TAG, "connectivity state changed state=" + connectivityState.getState() +
                ", ip=" + (connInfo == null ? "": connInfo.getIpAddress()) +
                ", started=" + started);
        // if connecting or connected with an ip and not started -> start server
        if ((connectivityState.getState() == ConnectivityStatus.CONNECTING || connectivityState.getState() == ConnectivityStatus.CONNECTED)
                && connInfo != null && connInfo.getIpAddress() != null
                && !started) {
            // started becomes true even when startRmiServer only logged a failure, so later
            // CONNECTING or CONNECTED states do not retry. Only an IDLE state clears it.
            startRmiServer();
            started = true;
        }
        // if disconnected and started -> stop server
        else if (connectivityState.getState() == ConnectivityStatus.IDLE && started) {
            stopRmiServer();
            started = false;
        }

    }

    private void startRmiServer() {
        Log.d(TAG, "starting");
        try {
            // The server listens on port 6403. The pairing dialog's client connects to the peer on
            // 6401.
            rmiServer = new RmiServer(6403, context);
            // Any exception from these three steps is only logged. The caller still treats the
            // server as started.
            rmiServer.start();
            rmiServer.addService("bluetooth_source", bluetoothApiListener);
        } catch (Exception e) {
            Log.e(TAG, "unable to setup remote api rmi server:" + e);
        }
    }

    private void stopRmiServer() {
        Log.d(TAG,"stopping");
        if (rmiServer != null) {
            // rmiServer is not cleared here. The next start replaces it with a new instance.
            rmiServer.tearDown();
        }
    }

    @Override
    public void onCreate(){
        super.onCreate();
        context = getApplicationContext();

        // Peer-state broadcasts are delivered on this thread rather than the main thread.
        HandlerThread handlerThread = new HandlerThread("RemoteBluetoothManagerClientService");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // register receiver for peer state
        context.registerReceiver(peerStateReceiver,
                new IntentFilter("com.taldevo.connectivity.action.PEER_STATE_CHANGED"),
                "com.taldevo.ACCESS_TALDEVO_COMPONENTS_GLOBAL",
                handler);
    }

    @Override
    public boolean onManagedDestroy(DestroyCallback callback, boolean forceQuit){
        // The server is stopped before the handler looper quits and before the receiver is
        // unregistered.
        if (started) {
            started = false;
            stopRmiServer();
        }

        // quitSafely lets messages already queued on the handler thread finish first.
        handler.getLooper().quitSafely();
        // receivers to be unregistered
        context.unregisterReceiver(peerStateReceiver);
        return true;
    }

    @Override
    public IBinder onManagedBind() {
        return serviceBinder.asBinder();
    }
}
