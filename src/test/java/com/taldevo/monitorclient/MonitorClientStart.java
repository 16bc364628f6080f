/*
 * Walks through the whole app flow once and prints each step, reusing the setup, teardown, shadows
 * and helpers of MonitorClientAppTest. The user opens the app and accepts the EULA; the device
 * joins the P2P group and connect() runs the chain to the session; the monitor then locks inputs,
 * offers its Bluetooth keyboard, sees a rotation, and finally the group goes away. Each step waits
 * on the same polling helpers as the parent tests before printing, so the printed order follows
 * the app's real order.
 */
package com.taldevo.monitorclient;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.View;

import com.taldevo.bluetooth.BluetoothConnectorTest;
import com.taldevo.dell.monitorclient.R;
import com.taldevo.session.monitor.MonitorActions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): the app under Robolectric as a user meets it, on the stand-in P2P link and
 * monitor, printing what it does. Run with -Dtest=MonitorClientStart#run; the suite leaves it out.
 */
public class MonitorClientStart extends MonitorClientAppTest {
    static void say(String what) {
        // A fixed prefix, so the walk-through's lines stand out among the test output.
        System.out.println("[monitor client] " + what);
    }

    @Test
    public void run() throws Exception {
        // Started from the launcher's ACTION_MAIN intent; the printed flag shows whether the EULA
        // layout is visible.
        MonitorClientActivity activity = Robolectric.buildActivity(MonitorClientActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        say("the launcher opens the app; EULA shown: " + (activity.findViewById(R.id.eula_layout).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.accept_btn).performClick();
        say("the user accepts the EULA");

        List<String> hidCalls = new ArrayList<>();
        BluetoothConnectorTest.installHidHost(hidCalls, new ArrayList<>());
        BluetoothDevice keyboard = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:1A:7D:DA:71:13");
        shadowOf(keyboard).setCreatedBond(true);
        // Calls p2pConnection only to read the group's network name; its ShadowLink.info is
        // replaced by the one connect() builds.
        say("this device joins the monitor's Wi-Fi P2P group " + p2pConnection(NetworkInfo.State.CONNECTED)
                .<android.net.wifi.p2p.WifiP2pGroup>getParcelableExtra(android.net.wifi.p2p.WifiP2pManager.EXTRA_WIFI_P2P_GROUP).getNetworkName());
        String client = connect().toString();
        // Reports each service the manager connected, by its name in the log: the regex keeps the
        // word after "name=", so "service connected name=STATE_MANAGER ..." prints
        // "STATE_MANAGER".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ServiceManager")) {
            if (item.msg.startsWith("service connected")) say("service started: " + item.msg.replaceAll(".*name=(\\w+).*", "$1"));
        }
        say("session joined on the monitor: " + client);
        say("published " + MonitorActions.ACTION_SESSION_STARTED);

        ShadowDisplayManager.addDisplay("", Display.TYPE_WIFI);
        say("the monitor shows this device's screen (Wi-Fi display) and locks its inputs");
        // A locked, Wi-Fi displayed monitor with no Bluetooth address should first bring the
        // input-lock dialog.
        serverInfo("", true);
        AlertDialog dialog = show(nextDialog(), false);
        say("dialog shown: " + app.getString(R.string.input_lock_title));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Thread.sleep(500); // the user reads on; the dialog's close reaches the app

        say("the monitor offers its Bluetooth keyboard and mouse " + keyboard.getAddress());
        // The lock stays on while the keyboard's address is offered, so only the Bluetooth dialog
        // is new.
        serverInfo(keyboard.getAddress(), true);
        dialog = show(nextDialog(), false);
        say("dialog shown: " + app.getString(R.string.allow_bluetooth_input_title) + "; the user answers Yes");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> keyboard.getBondState() == BluetoothDevice.BOND_BONDED);
        say("pairing requested with " + keyboard.getAddress());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, keyboard)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        // Waits for any HID host call; all recorded calls are printed.
        idleUntil(() -> !hidCalls.isEmpty());
        say("HID host: " + hidCalls);

        RuntimeEnvironment.setQualifiers("+land");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(getMainLooper()).idle();
        // Prints null when no rotation reaches the server within 10 s.
        say("rotation sent to the monitor, landscape=" + server.rotations.poll(10, TimeUnit.SECONDS));

        // The sticky DISCONNECTED broadcast replaces the CONNECTED one and should end the session.
        app.sendStickyBroadcast(p2pConnection(NetworkInfo.State.DISCONNECTED));
        idleUntil(() -> broadcast(MonitorActions.ACTION_SESSION_STOPPED));
        say("the P2P group is gone: published " + MonitorActions.ACTION_SESSION_STOPPED);
    }
}
