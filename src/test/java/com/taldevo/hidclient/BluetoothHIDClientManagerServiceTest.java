/*
 * Checks BluetoothHIDClientManagerService through its binder. setUp builds the service, unwraps
 * the IBluetoothHIDClientManager from the ManagedServiceStub and registers a listener that logs
 * every callback into calls. sdpServer registers the SDP controller that start and stop use to add
 * and remove the HID record. bluetoothStack installs a Bluetooth service whose socket manager
 * hands out pipes prefilled with the bytes the connect path reads. Two shadows make those pipes
 * usable: PipeSocket reads the socket straight from the pipe's descriptor, and DetachableFd
 * records closes instead of performing them.
 */
package com.taldevo.hidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.IBluetooth;
import android.bluetooth.IBluetoothSocketManager;
import android.bluetooth.ISDPController;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.ParcelUuid;

import com.taldevo.os.servicemanager.ManagedServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BluetoothHIDClientManagerServiceTest.PipeSocket.class, BluetoothHIDClientManagerServiceTest.DetachableFd.class})
public class BluetoothHIDClientManagerServiceTest {

    /** The L2CAP socket the Bluetooth stack hands out, read as the file it is here. */
    @Implements(className = "android.net.LocalSocketImpl")
    public static class PipeSocket {
        @Implementation
        protected int readba_native(byte[] b, int off, int len, FileDescriptor fd) throws IOException {
            // Reads the descriptor as a plain file, so the bytes written into the pipe reach the
            // service in order.
            return new FileInputStream(fd).read(b, off, len);
        }
    }

    @Implements(ParcelFileDescriptor.class)
    public static class DetachableFd extends ShadowParcelFileDescriptor {
        /**
         * Static, so it is shared across tests; the refusal test only checks that its own pipe end
         * is in it.
         */
        static final List<ParcelFileDescriptor> closed = new ArrayList<>();
        @RealObject ParcelFileDescriptor self;

        /**
         * detachFd returns a fixed number without detaching anything.
         */
        @Implementation
        protected int detachFd() {
            return 42;
        }

        /** Recorded: the real close needs java.io opened to Robolectric. */
        @Implementation
        protected void close() {
            closed.add(self);
        }
    }

    final List<String> calls = new ArrayList<>();
    final List<ParcelFileDescriptor> handedOut = new ArrayList<>();
    // Read inside connectSocket on every call, so setting it mid-test makes later connects get no
    // socket.
    boolean stackOff;
    IBluetoothHIDClientManager manager;

    @Before
    public void setUp() throws Exception {
        BluetoothHIDClientManagerService service = Robolectric.buildService(BluetoothHIDClientManagerService.class).create().get();
        IBinder binder = ManagedServiceStub.asInterface(service.onBind(null)).getBinder();
        manager = new IBluetoothHIDClientManager.Stub.Proxy(binder);
        manager.registerListener(new IBluetoothHIDClientManagerListener.Stub() {
            @Override
            public void onStarted() {
                calls.add("started");
            }

            @Override
            public void onStopped(int reason) {
                calls.add("stopped " + reason);
            }

            @Override
            public void onConnected() {
                calls.add("connected");
            }

            @Override
            public void onDisconnected(int reason) {
                calls.add("disconnected " + reason);
            }
        });
    }

    // Each add is logged with its name, subclass and descriptor length, and addResult is returned.
    // The second test shows that a nonzero result reaches onStopped as the reason.
    void sdpServer(int addResult) {
        ShadowServiceManager.addBinderService("BT_SDP_SERVER", ISDPController.class, new ISDPController() {
            @Override
            public int addHIDClientRecord(String name, String description, String provider, short subClass, byte[] descriptor) {
                calls.add("add " + name + " " + subClass + " " + descriptor.length);
                return addResult;
            }

            @Override
            public int removeHIDClientRecord() {
                calls.add("remove");
                return 0;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the Bluetooth service set in bluetoothStack so it does not carry over to the next
        // test. The refusal test also calls this to remove the service mid-test.
        ReflectionHelpers.setStaticField(BluetoothAdapter.class, "sService", null);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersTheHidRecordAndStopRemovesIt() throws Exception {
        sdpServer(0);
        manager.start();
        idle();
        manager.stop();
        idle();
        // A zero add result starts the service, and stop removes the record before onStopped
        // reports reason 0.
        assertEquals(List.of("add HID Keyboard 64 45", "started", "remove", "stopped 0"), calls);
    }

    @Test
    public void startFailuresReportTheirError() throws Exception {
        // No SDP controller is registered for this first start. It fails with reason 5 and makes
        // no add call.
        manager.start();
        idle();
        sdpServer(2);
        manager.start();
        idle();
        assertEquals(List.of("stopped 5", "add HID Keyboard 64 45", "stopped 2"), calls);
    }

    /** The Bluetooth stack: each L2CAP connect gives a socket that answers the channel (0 when refused) and the connect signal, or none when off. */
    void bluetoothStack(boolean refuse) {
        IBluetoothSocketManager sockets = new IBluetoothSocketManager.Default() {
            @Override
            public ParcelFileDescriptor connectSocket(BluetoothDevice device, int type, ParcelUuid uuid, int psm, int flags) {
                // Address, socket type and PSM are logged before stackOff is checked, so attempts
                // that get no socket still appear in calls.
                calls.add(device.getAddress() + " " + type + " " + psm);
                if (stackOff) {
                    return null;
                }
                try {
                    // the channel, then the connect signal: size, address, channel, status
                    ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                    // Twenty bytes in native order: 4 for the channel (0 when refusing), then the
                    // signal, which is 2 bytes holding its size of 16, 6 address bytes, 4 for the
                    // channel and 4 for status 0; 2+6+4+4 gives that 16.
                    new FileOutputStream(pipe[1].getFileDescriptor()).write(ByteBuffer.allocate(20).order(ByteOrder.nativeOrder())
                            .putInt(refuse ? 0 : psm).putShort((short) 16).put(new byte[6]).putInt(psm).putInt(0).array());
                    handedOut.add(pipe[0]);
                    return pipe[0];
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        };
        // The default adapter is fetched before sService is set, so creating it cannot overwrite
        // the value set next.
        BluetoothAdapter.getDefaultAdapter();
        ReflectionHelpers.setStaticField(BluetoothAdapter.class, "sService", new IBluetooth.Default() {
            @Override
            public IBluetoothSocketManager getSocketManager() {
                return sockets;
            }
        });
    }

    @Test
    public void connectOpensTheControlAndInterruptChannels() throws Exception {
        bluetoothStack(false);
        manager.connect("00:11:22:33:44:55");
        idle();
        manager.disconnect();
        idle();
        // The service opens PSM 17 and then 19 and reports connected after both. disconnect
        // reports reason 0.
        assertEquals(List.of("00:11:22:33:44:55 3 17", "00:11:22:33:44:55 3 19", "connected", "disconnected 0"), calls);
    }

    @Test
    public void aRefusedChannelOrNoSocketOrServiceReportsTheFailureAndLeavesNoSocketOpen() throws Exception {
        // Three failures in turn: a socket that answers channel 0, no socket from the stack, and
        // no Bluetooth service. Each reports disconnected -1, the refused socket is closed, and
        // after a failure on PSM 17 the service never tries 19.
        bluetoothStack(true);
        manager.connect("00:11:22:33:44:55");
        idle();
        assertTrue(DetachableFd.closed.contains(handedOut.get(0)));
        stackOff = true;
        manager.connect("00:11:22:33:44:55");
        idle();
        tearDown(); // no Bluetooth service at all
        manager.connect("00:11:22:33:44:55");
        idle();
        assertEquals(List.of("00:11:22:33:44:55 3 17", "disconnected -1", "00:11:22:33:44:55 3 17", "disconnected -1",
                "disconnected -1"), calls);
    }
}
