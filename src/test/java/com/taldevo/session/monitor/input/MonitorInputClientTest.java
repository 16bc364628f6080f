/*
 * Checks that MonitorInputClient reaches a MonitorInputManager stub served under
 * "MONITOR_INPUT_MANAGER" through ServiceManagerStandIn. The client's hover, focus and
 * container-size calls become lock, allow and overlay-rect calls for its peer. createInputTarget
 * opens a session whose returned binder delivers events and flushes to a recording target. The
 * callback binder from that session, used as a WindowController, passes window state to the
 * InputStateListener.
 */
package com.taldevo.session.monitor.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.taldevo.core.state.PeerInfo;
import com.taldevo.services.remoteinput.InputTarget;
import com.taldevo.services.remoteinput.InputTargetWrapper;
import com.taldevo.session.widock.ServiceManagerStandIn;
import com.taldevo.utils.PeerId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorInputClientTest {

    /**
     * Records the manager calls and delivered events in arrival order.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Keeps the callback binder of each createSession call, in order.
     */
    final List<IBinder> callbacks = new ArrayList<>();

    class InputManagerService extends MonitorInputManagerStub {
        @Override public void start() { }
        @Override public void stop() { }
        @Override public void setPeerInfo(PeerInfo info) { }
        @Override public void removePeer(PeerId id) { }
        /**
         * Each session returns a remote input target that logs key codes and flushes; the cast
         * holds because only key events are sent.
         */
        @Override public IBinder createSession(PeerId id, IBinder callback) {
            callbacks.add(callback);
            return ServiceManagerStandIn.remote(new InputTargetWrapper(new InputTarget() {
                @Override public void sendEvent(InputEvent e) { calls.add("event " + ((KeyEvent) e).getKeyCode()); }
                @Override public void flush() { calls.add("flush"); }
            }));
        }
        @Override public void setOverlayRect(PeerId id, Rect rect) { calls.add("rect " + id + " " + rect.toShortString()); }
        @Override public void setInputAllowed(PeerId id, boolean allowed) { calls.add("allowed " + id + " " + allowed); }
        @Override public void setInputLocked(PeerId id, boolean locked) { calls.add("locked " + id + " " + locked); }
    }

    @Test
    public void callsReachTheInputManagerAndItsWindowControllerReachesTheListener() throws RemoteException {
        // Registered before the client is built, since the client looks the manager up by this
        // name.
        ServiceManagerStandIn.serve("MONITOR_INPUT_MANAGER", ServiceManagerStandIn.remote(new InputManagerService()));
        PeerId peer = new PeerId("monitor", "ctx");
        MonitorInputClient client = new MonitorInputClient(peer);
        // Hover true arrives as setInputLocked true and focus false as setInputAllowed false, as
        // the expected call list shows.
        client.notifyHoverChanged(true);
        client.notifyFocusChanged(false);
        client.updateContainerDimensions(new Rect(1, 2, 30, 40));
        List<Boolean> states = new ArrayList<>();
        InputTarget target = client.createInputTarget(new InputStateListener() {
            @Override public void onStateChanged(boolean enabled) { states.add(enabled); }
        });
        target.sendEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        target.flush();
        // Wraps the first session's callback binder as a WindowController; setWindowEnabled(true)
        // reaches the listener as one true.
        WindowControllerStub.asInterface(ServiceManagerStandIn.remote(callbacks.get(0))).setWindowEnabled(true);
        // Opens a second session, whose callback binder is null.
        client.getAbsoluteInputTarget();

        // Rect(1, 2, 30, 40) is recorded in short form as [1,2][30,40].
        assertEquals(List.of("locked " + peer + " true", "allowed " + peer + " false", "rect " + peer + " [1,2][30,40]",
                "event " + KeyEvent.KEYCODE_HOME, "flush"), calls);
        assertEquals(List.of(true), states);
        assertNull(callbacks.get(1));
    }
}
