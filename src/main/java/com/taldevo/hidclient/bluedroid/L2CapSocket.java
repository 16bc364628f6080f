/*
 * Opens an outgoing L2CAP connection to a Bluetooth device address and PSM through the socket
 * manager of the system Bluetooth service, then hands the raw file descriptor to native code.
 * connect reaches the service and the device constructor by reflection. It wraps the returned
 * descriptor in a LocalSocket only to read the stack's handshake: a channel int, then a fixed-size
 * connect signal. readInt and waitSocketSignal decode these in native byte order and rely on
 * readAll to fill each buffer completely. connect is synchronized, so one handshake runs at a time
 * per instance.
 */
package com.taldevo.hidclient.bluedroid;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.IBluetooth;
import android.net.LocalSocket;
import android.os.ParcelFileDescriptor;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;

import com.taldevo.common.swig.INativeSocket;
import com.taldevo.utils.Reflection;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.UUID;

public class L2CapSocket extends INativeSocket {
    private static final String TAG = "L2CapSocket";

    /**
     * L2CAP socket type.
     */
    static final int TYPE_L2CAP = 3;

    /**
     * Length of the connect signal in bytes; the signal also repeats it in its leading short,
     * which is checked against this value.
     */
    private static int SOCK_SIGNAL_SIZE = 16;


    public L2CapSocket() {
        Log.d(TAG, "L2CapSocket");

    }

    @Override
    public void finalize() {
        Log.d(TAG, "I'm dead!!!!!!!!");
        super.finalize();
    }

    /**
     * Returns the detached descriptor on success and -1 on a failed handshake or when the stack
     * gives no service or socket. Reflection or remote failures throw RuntimeException instead.
     */
    @Override
    public synchronized int connect(String addr, int psm) {
        Log.d(TAG, "connect");
        IBluetooth bluetoothProxy = getBluetoothProxy();
        // No Bluetooth service while the adapter is off.
        if (bluetoothProxy == null) {
            return -1;
        }
        BluetoothDevice dev = null;
        try {
            // The String constructor of BluetoothDevice is not public, so it is opened with
            // setAccessible to build a device straight from the address text.
            Constructor<BluetoothDevice> constructor = BluetoothDevice.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            dev = constructor.newInstance(addr);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        ParcelFileDescriptor pfd = null;
        try {
            // TYPE_L2CAP selects the socket kind, and psm names the remote L2CAP protocol channel
            // to reach.
            pfd = bluetoothProxy.getSocketManager().connectSocket(dev, TYPE_L2CAP,
                    new ParcelUuid(new UUID(0, 0)), psm, 0);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        // No descriptor when the stack refuses the socket, e.g. with the adapter off.
        if (pfd == null) {
            return -1;
        }
        FileDescriptor mReceivedFileDescriptor = pfd.getFileDescriptor();
        Log.d(TAG, "file descriptor :" + mReceivedFileDescriptor);

        LocalSocket mLocalSocket = null;
        try {
            mLocalSocket = new LocalSocket(mReceivedFileDescriptor);
            InputStream mInputStream = mLocalSocket.getInputStream();
            // The first int on the stream is the channel. Zero or a negative value means the
            // connection failed, and the socket is closed.
            int channel = readInt(mInputStream);
            if (channel <= 0) {
                Log.d(TAG, "The connection failed - channel:" + channel);
                mLocalSocket.close();
                pfd.close();
                return -1;
            }

            Log.d(TAG, "port: " + channel);
            Log.d(TAG, "waiting for signal...");
            // The descriptor is returned only after the signal arrives with status 0; a bad size
            // or a nonzero status throws IOException, which the catch below turns into -1.
            waitSocketSignal(mInputStream);
            Log.d(TAG, "now signaled.");
        } catch (IOException e) {
            if (mLocalSocket != null) {
                try {
                    // A LocalSocket over a given descriptor leaves it open on close.
                    mLocalSocket.close();
                    pfd.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            Log.e(
                    TAG,
                    "Failed connecting to dev:" + addr + " on port: " + psm
                            + ". due to :" + e.getMessage());
            return -1;
        }
        // detachFd gives the caller sole ownership of the descriptor, so pfd no longer closes it
        // and the caller becomes responsible for closing it.
        return pfd.detachFd();
    }


    // Always ensure readAll([]) return data size equals buffer size, if not,
    // just throw IOException
    private int readAll(InputStream in, byte[] buffer) throws IOException {
        // The read offset is buffer.length minus bytesRemaining. For example, a 16-byte buffer
        // after a 10-byte read continues at offset 10 for 6 bytes. A return of 0 or -1 throws
        // instead of looping forever, and an empty buffer returns 0 without reading.
        int bytesRemaining = buffer.length;
        while (bytesRemaining > 0) {
            int bytesRead = in.read(buffer, buffer.length -
                    bytesRemaining, bytesRemaining);
            if (bytesRead <= 0) {
                throw new IOException("read failed, socket might closed or timeout, read ret: " + bytesRead);
            }
            bytesRemaining -= bytesRead;
            if (bytesRemaining != 0) {
                Log.w(TAG, "readAll() looping, read partial size: " + (buffer.length -
                        bytesRemaining) + ", expect size: " + buffer.length);
            }
        }
        return buffer.length;
    }

    private int readInt(InputStream inputStream) throws IOException {
        byte[] bytes = new byte[4];

        Log.d(TAG, "inputStream.read ret: " + this.readAll(inputStream, bytes));

        ByteBuffer buff = ByteBuffer.wrap(bytes);
        // Native order is used, so on a little-endian device the bytes 05 00 00 00 give channel 5.
        buff.order(ByteOrder.nativeOrder());
        return buff.getInt();
    }

    /**
     * Java bytes are signed, but %02X formats a Byte as its unsigned value, so (byte)0xAB prints
     * AB. addr needs at least 6 entries, and they are printed in array order.
     */
    private String convertAddr(final byte[] addr) {
        return String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X",
                addr[0], addr[1], addr[2], addr[3], addr[4], addr[5]);
    }

    private String waitSocketSignal(InputStream in) throws IOException {
        byte[] buffer = new byte[SOCK_SIGNAL_SIZE];
        int bytesRead = readAll(in, buffer);
        Log.d(TAG, "waitSocketSignal read 16 bytes signal ret: " + bytesRead);

        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrder.nativeOrder());
        // Signal layout in native order: a short size that must be 16, 6 address bytes, an int
        // channel and an int status, which is 2+6+4+4 = 16 bytes, all consumed.
        short size = bb.getShort();
        if (size != SOCK_SIGNAL_SIZE) {
            throw new IOException("Connection failure, wrong signal size: " + size);
        }

        byte[] addr = new byte[6];
        bb.get(addr);
        String remote_addr = convertAddr(addr);
        int channel = bb.getInt();
        int status = bb.getInt();

        Log.d(TAG, "waitSocketSignal: sig size: " + size +
                ", remote addr: " + remote_addr +
                ", channel: " + channel + ", status: " + status);

        // Any nonzero status fails the connection, and connect reports that as -1.
        if (status != 0) {
            throw new IOException("Connection failure, status: " + status);
        }

        return remote_addr;
    }


    private IBluetooth getBluetoothProxy() {
        // BluetoothAdapter.getBluetoothService is not accessible, so it is called through reflection
        return (IBluetooth) Reflection.invokeMethod(
                BluetoothAdapter.class,
                BluetoothAdapter.getDefaultAdapter(),
                "getBluetoothService",
                new Class<?>[] {});
    }
}
