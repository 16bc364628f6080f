/*
 * Runs the remote-input binder proxies and stubs in one process and checks that calls, arguments
 * and events pass through them. InputTargetProxy over an InputTargetWrapper delivers events and
 * flushes to a Sink. RemoteTargetForwarder through InputSourceTargetProxy reaches a stub that
 * forwards events to the target it was given. InputSourceProxy and ServerRemoteInputManagerProxy
 * deliver their calls to anonymous stubs. The last test round-trips project events through a
 * Parcel.
 */
package com.taldevo.services.remoteinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taldevo.utils.PeerId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteInputBinderTest {

    /**
     * Shared by every stub in a test, so its order is the order in which calls arrived.
     */
    final List<String> calls = new ArrayList<>();
    final InputEventTranslatorTest.Sink sink = new InputEventTranslatorTest.Sink();

    /**
     * Records start and stop, keeps the attached target, and forwards sendEvent and flush to it,
     * so events go forwarder to proxy to this stub to the target and on to sink.
     */
    class SourceTarget extends InputSourceTargetStub {
        InputTargetService target;
        @Override public void start() { calls.add("start"); }
        @Override public void stop() { calls.add("stop"); }
        @Override public void attachTarget(InputTargetService t) { target = t; }
        @Override public void sendEvent(android.view.InputEvent e) throws android.os.RemoteException { target.sendEvent(e); }
        @Override public void flush() throws android.os.RemoteException { target.flush(); }
    }

    @Test
    public void inputTargetProxyCarriesEventsAndFlush() throws Exception {
        // The proxy is built straight on the wrapper, so each call goes through both before it
        // reaches sink.
        InputTargetService proxy = new InputTargetProxy(new InputTargetWrapper(sink));
        proxy.sendEvent(MotionEvent.obtain(5, 7, MotionEvent.ACTION_MOVE, 3f, 4f, 0));
        proxy.sendEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A null event is carried through and arrives as null, as the assertion on the third event
        // checks.
        proxy.sendEvent(null);
        proxy.flush();

        MotionEvent m = (MotionEvent) sink.events.get(0);
        assertEquals(MotionEvent.ACTION_MOVE, m.getAction());
        // The event time 7 survives the trip; 5 was the down time.
        assertEquals(7, m.getEventTime());
        assertEquals(3f, m.getX(), 0f);
        assertEquals(KeyEvent.KEYCODE_BACK, ((KeyEvent) sink.events.get(1)).getKeyCode());
        assertEquals(null, sink.events.get(2));
        assertEquals(1, sink.flushes);
    }

    @Test
    public void sourceTargetCallsReachTheStubThroughForwarderAndProxy() {
        SourceTarget server = new SourceTarget();
        RemoteTargetForwarder forwarder = new RemoteTargetForwarder(new InputSourceTargetProxy(server));
        forwarder.start();
        // The sink is passed to the forwarder here and reaches the stub as an attached target,
        // which later events are forwarded to.
        forwarder.attachTarget(sink);
        forwarder.sendEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        forwarder.flush();
        forwarder.stop();

        // Only start and stop add to calls; the event and the flush show up in sink instead.
        assertEquals(List.of("start", "stop"), calls);
        assertEquals(KeyEvent.KEYCODE_HOME, ((KeyEvent) sink.events.get(0)).getKeyCode());
        assertEquals(1, sink.flushes);
    }

    @Test
    public void inputSourceProxyReachesTheStub() throws Exception {
        InputTargetWrapper target = new InputTargetWrapper(sink);
        // A one-element array, so the anonymous stub can store the target it receives.
        InputTargetService[] attached = new InputTargetService[1];
        InputSourceService proxy = new InputSourceProxy(new InputSourceStub() {
            @Override public void start() { calls.add("start"); }
            @Override public void stop() { calls.add("stop"); }
            @Override public void attachTarget(InputTargetService t) { attached[0] = t; }
        });
        proxy.start();
        proxy.attachTarget(target);
        proxy.stop();
        assertEquals(List.of("start", "stop"), calls);
        // The stub gets the very wrapper object passed to the proxy.
        assertSame(target, attached[0]);
    }

    @Test
    public void serverRemoteInputManagerProxyCarriesPeers() throws Exception {
        ServerRemoteInputManager proxy = new ServerRemoteInputManagerProxy(new ServerRemoteInputManagerStub() {
            @Override public void connectPeer(PeerId p) { calls.add("connect " + p); }
            @Override public void disconnectPeer(PeerId p) { calls.add("disconnect " + p); }
        });
        PeerId peer = new PeerId("peer-1", "ctx");
        proxy.connectPeer(peer);
        // A null peer is carried as null and recorded as "disconnect null".
        proxy.disconnectPeer(null);
        assertEquals(List.of("connect " + peer, "disconnect null"), calls);
    }

    @Test
    public void projectEventsRoundTripThroughTheirCreator() {
        ArrayList<MotionInputEvent.Pointer> pointers = new ArrayList<>();
        pointers.add(new MotionInputEvent.Pointer(1.5f, 2.5f, 3));
        pointers.add(new MotionInputEvent.Pointer(4f, 5f, 7));
        // Arguments are type 3, two pointers, flags 2, last down time 100, timestamp 150 and
        // pointer index 1, matching the getters checked below.
        InputEvent motion = roundTrip(new MotionInputEvent(3, pointers, 2, 100, 150, 1));
        InputEvent key = roundTrip(new KeyInputEvent(9, 16, InputActions.ACTION_UP, 200, true));

        MotionInputEvent m = (MotionInputEvent) motion;
        assertEquals(3, m.getType());
        assertEquals(2, m.getFlags());
        assertEquals(100, m.getLastDownTime());
        assertEquals(150, m.getTimestamp());
        assertEquals(1, m.getPointerIndexForCurrentAction());
        assertEquals(7, m.getLocations().get(1).id);
        assertEquals(2.5f, m.getLocations().get(0).y, 0f);
        KeyInputEvent k = (KeyInputEvent) key;
        assertEquals(16, k.keyCode);
        assertEquals(4, k.getType());
        assertEquals(InputActions.ACTION_UP, k.getFlags());
        assertEquals(200, k.getTimestamp());
    }

    /**
     * Writes the event, rewinds to position 0, and reads it back through the base
     * InputEvent.CREATOR, which must return the right subclass; position equal to size shows that
     * every byte written was read.
     */
    private static InputEvent roundTrip(InputEvent e) {
        Parcel p = Parcel.obtain();
        e.writeToParcel(p, 0);
        p.setDataPosition(0);
        InputEvent back = InputEvent.CREATOR.createFromParcel(p);
        assertEquals(p.dataSize(), p.dataPosition());
        p.recycle();
        return back;
    }
}
