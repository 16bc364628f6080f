/*
 * Stand-in for android.bluetooth.ISDPController, the vendor binder "BT_SDP_SERVER" of the
 * device's Bluetooth stack (absent from Android 15): it adds and removes the HID SDP record of
 * this device. Written from the calls of hidclient/bluedroid/BluedroidSDPController; the
 * transaction codes of the vendor service are not known, the proxy numbers them in call order.
 */
package android.bluetooth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISDPController extends IInterface {

    int addHIDClientRecord(String name, String description, String provider, short subClass, byte[] descriptor)
            throws RemoteException;

    int removeHIDClientRecord() throws RemoteException;

    abstract class Stub {
        static final String DESCRIPTOR = "android.bluetooth.ISDPController";

        public static ISDPController asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISDPController ? (ISDPController) local : new Proxy(binder);
        }

        static class Proxy implements ISDPController {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int addHIDClientRecord(String name, String description, String provider, short subClass, byte[] descriptor)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(name);
                data.writeString(description);
                data.writeString(provider);
                data.writeInt(subClass);
                data.writeByteArray(descriptor);
                return call(IBinder.FIRST_CALL_TRANSACTION, data);
            }

            @Override
            public int removeHIDClientRecord() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return call(IBinder.FIRST_CALL_TRANSACTION + 1, data);
            }

            private int call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
