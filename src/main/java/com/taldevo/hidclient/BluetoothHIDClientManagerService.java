/*
 * Runs an Android bound service whose Binder interface drives a native-backed
 * BluetoothHIDClientManager: start, stop, connect, disconnect and listener registration. onCreate
 * first registers factories with SwigFactory, so that every request for an SDP controller or an
 * L2CAP socket gets one shared Bluedroid-based object. Then it creates the manager and a Handler.
 * Every binder call and every listener callback is posted to that Handler, so the manager is
 * driven, and the remote listener told of events, from one thread's queue. ListenerProxy adapts
 * the manager's callback class to the remote listener interface.
 */
package com.taldevo.hidclient;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.taldevo.common.swig.BluetoothHIDClientManager;
import com.taldevo.common.swig.BluetoothHIDClientManagerListener;
import com.taldevo.common.swig.IBluetoothSDPController;
import com.taldevo.common.swig.INativeSocket;
import com.taldevo.common.swig.KVStore;
import com.taldevo.common.swig.SwigFactory;
import com.taldevo.hidclient.bluedroid.BluedroidSDPController;
import com.taldevo.hidclient.bluedroid.L2CapSocket;
import com.taldevo.os.servicemanager.DestroyCallback;
import com.taldevo.os.servicemanager.ManagedService;
import com.taldevo.utils.BundleBinders;

public class BluetoothHIDClientManagerService extends ManagedService {
    static {
        // Runs once, when the class is loaded, before onCreate of any instance.
        BundleBinders.init();
    }

    static String TAG = "BluetoothHIDClientManagerService";

    BluetoothHIDClientManager mManager;
    IBluetoothSDPController mBluedroidSDPController;
    SwigFactory.ISwigFactory_BluetoothSDPController mSdpFactory;
    SwigFactory.ISwigFactory_BluetoothL2CAPSocket mL2CapFactory;
    L2CapSocket mSocketProvider;
    /**
     * Holds the proxy from the latest registerListener call; each registration replaces it.
     */
    ListenerProxy mListenerProxy;
    Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The factories are registered before the manager is constructed, so they are in place
        // from the moment the manager exists.
        registerFactories();
        mManager = new BluetoothHIDClientManager();
        // A no-argument Handler binds to the Looper of the calling thread, and Service.onCreate
        // runs on the main thread, so all posted work runs there.
        mHandler = new Handler();
    }

    @Override
    public IBinder onManagedBind() {
        // Every client gets the same stub, so they share one manager.
        return this.mBinder.asBinder();
    }

    @Override
    public boolean onManagedDestroy(DestroyCallback callback, boolean userTriggered) {
        // Returns true whatever callback or userTriggered hold; neither argument is read.
        return true;
    }


    /**
     * Binder methods arrive on binder threads. Each posts its work to mHandler and returns at
     * once, so a caller returns before the manager has acted, and the work runs in the order the
     * posts were made.
     */
    IBluetoothHIDClientManager mBinder = new IBluetoothHIDClientManager.Stub() {
        @Override
        public void start() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "IBluetoothHIDClientManager.start()");
                    mManager.start();
                }
            });
        }

        @Override
        public void stop() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "IBluetoothHIDClientManager.stop()");
                    mManager.stop();
                }
            });
        }

        @Override
        public void connect(final String address) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "IBluetoothHIDClientManager.connect(): addr:"+address);
                    // The address is passed on unchanged; nothing here checks its format.
                    mManager.connect(address);
                }
            });
        }

        @Override
        public void disconnect() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "IBluetoothHIDClientManager.disconnect()");
                    mManager.disconnect();
                }
            });
        }

        @Override
        public void registerListener(final IBluetoothHIDClientManagerListener listener) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "IBluetoothHIDClientManager.registerListener()");
                    // The proxy is built and registered on the handler thread, so it is never
                    // swapped while a callback is being queued from the same thread.
                    mListenerProxy = new ListenerProxy(listener);
                    mManager.registerListener(mListenerProxy);
                }
            });
        }
    };

    /**
     * Each factory ignores its KVStore argument and returns the instance created just above, so
     * every create call hands back the same object.
     */
    private void registerFactories() {
        Log.d(TAG, "registerFactories <-- enter.");
        mBluedroidSDPController = new BluedroidSDPController();
        mSocketProvider = new L2CapSocket();

        mSdpFactory = new SwigFactory.ISwigFactory_BluetoothSDPController() {
            @Override
            public IBluetoothSDPController create(KVStore store) {
                Log.d(TAG, "SwigFactory.ISwigFactory_BluetoothSDPController.create()");
                return mBluedroidSDPController;
            }
        };

        mL2CapFactory = new SwigFactory.ISwigFactory_BluetoothL2CAPSocket() {
            @Override
            public INativeSocket create(KVStore store) {
                Log.d(TAG, "SwigFactor.ISwigFactory_BluetoothL2CAPSocket.create()");
                return mSocketProvider;
            }
        };
        // Both instances already exist when the factories are registered, so create never returns
        // null.
        SwigFactory.registerFactory_BluetoothSDPController(mSdpFactory);
        SwigFactory.registerFactory_BluetoothL2CAPSocket(mL2CapFactory);
        Log.d(TAG, "registerFactories --> exit.");
    }

    /**
     * Each callback reposts to mHandler, so the remote listener is called on the main thread
     * rather than on whatever thread the manager calls from. A RemoteException, such as one from a
     * client process that has died, is printed and dropped, so one failed delivery does not stop
     * later ones.
     */
    class ListenerProxy extends BluetoothHIDClientManagerListener{
        IBluetoothHIDClientManagerListener mListener;

        public ListenerProxy(IBluetoothHIDClientManagerListener listener) {
            mListener = listener;
        }

        @Override
        public void onStarted() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onStarted();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onStopped(final int reason) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onStopped(reason);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onConnected() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onConnected();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onDisconnected(final int reason) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mListener.onDisconnected(reason);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
}
