/*
 * Drives the USB tethering controller through a shadowed tethering service and checks the sequence
 * of (available, enabled, errored) states it reports to its callback. The shadow keeps the
 * tethered and errored interface lists in static fields that the test changes. Toggling rewrites
 * the tethered list and broadcasts a tether-state change, which reaches the controller once the
 * main looper is idled. The test then shares USB storage while an interface is errored, tears the
 * controller down, and checks that a later unshare broadcast adds no state.
 */
package com.taldevo.connectivity.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbTetheringControllerTest.ShadowTethering.class)
public class UsbTetheringControllerTest {

    /** Tethering for the test (the real one waits forever for its service): one USB interface, usb0. */
    @Implements(ConnectivityManager.class)
    public static class ShadowTethering extends ShadowConnectivityManager {
        /**
         * Static so the test body can set them directly and the shadow's methods see the change.
         */
        static String[] tethered = {};
        static String[] errored = {};

        @Implementation
        protected String[] getTetherableUsbRegexs() {
            return new String[] {"usb\\d"};
        }

        @Implementation
        protected String[] getTetherableIfaces() {
            // usb0 counts as tetherable only while nothing is tethered, so enabling the tether
            // removes it from the tetherable list.
            return tethered.length == 0 ? new String[] {"usb0"} : new String[0];
        }

        @Implementation
        protected String[] getTetheredIfaces() {
            return tethered;
        }

        @Implementation
        protected String[] getTetheringErroredIfaces() {
            return errored;
        }

        @Implementation
        protected int getLastTetherError(String iface) {
            // The error code is the errored count, so it is non-zero exactly when some interface
            // is errored.
            return errored.length;
        }

        @Implementation
        protected int setUsbTethering(boolean enable) {
            tethered = enable ? new String[] {"usb0"} : new String[0];
            // The controller learns of the change only through this broadcast, which is delivered
            // when the test idles the main looper.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.ACTION_TETHER_STATE_CHANGED));
            return ConnectivityManager.TETHER_ERROR_NO_ERROR;
        }
    }

    private final List<String> states = new ArrayList<>();

    private void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before returning, so each send completes
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsAndTogglesUsbTethering() {
        Context context = RuntimeEnvironment.getApplication();
        UsbTetheringController controller = new UsbTetheringController(context,
                (available, enabled, errored) -> states.add(available + " " + enabled + " " + errored));
        send(new Intent(UsbManager.ACTION_USB_STATE).putExtra(UsbManager.USB_CONNECTED, true));
        // The first toggle enables tethering and the second disables it; each needs an idle so the
        // tether-state broadcast is handled.
        controller.toggleUsbTethering();
        shadowOf(Looper.getMainLooper()).idle();
        controller.toggleUsbTethering();
        shadowOf(Looper.getMainLooper()).idle();
        // Shared USB storage makes tethering unavailable; an errored interface is then reported.
        ShadowTethering.errored = new String[] {"usb0"};
        send(new Intent(Intent.ACTION_MEDIA_SHARED, Uri.parse("file:///sdcard")));
        // Tearing down before the unshare broadcast lets the expected list show that the
        // controller stops reporting afterwards.
        controller.tearDown();
        send(new Intent(Intent.ACTION_MEDIA_UNSHARED, Uri.parse("file:///sdcard")));
        // Five states in order: one before the USB connect broadcast, one after it, one for each
        // toggle, and one after storage sharing with usb0 errored; the unshare broadcast after
        // tearDown adds nothing.
        assertEquals(Arrays.asList("false false false", "true false false", "true true false", "true false false",
                "false false true"), states);
    }
}
