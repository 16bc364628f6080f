/*
 * Tests the input translator pair: AndroidInputEventTranslator takes Android events and hands them
 * to a TaldevoInputEventTranslator, which rebuilds Android events into a Sink. Some tests feed
 * project MotionInputEvents straight into the back translator to check that remote times are
 * rebased onto local uptime and that later events are held on the main looper. Others check which
 * inputs are dropped or rejected, how the JSON adapter reads motion events, and that the
 * translator needs an input device named taldevo_touch when given an InputManager.
 */
package com.taldevo.services.remoteinput;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputEventTranslatorTest {

    /**
     * Records every event in arrival order and counts flushes; RemoteInputBinderTest reuses it.
     */
    static class Sink implements InputTarget {
        final List<android.view.InputEvent> events = new ArrayList<>();
        int flushes;
        @Override public void sendEvent(android.view.InputEvent event) { events.add(event); }
        @Override public void flush() { flushes++; }
    }

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty sink.
     */
    final Sink sink = new Sink();

    /**
     * The back translator is attached to the sink before the front one is pointed at it, so the
     * returned front end is ready to receive events.
     */
    private AndroidInputEventTranslator chain(TaldevoInputEventTranslator back) {
        back.attachTarget(sink);
        AndroidInputEventTranslator in = new AndroidInputEventTranslator();
        in.setHandler(back);
        return in;
    }

    /**
     * Builds a single touch point with pointer id 0.
     */
    private static ArrayList<MotionInputEvent.Pointer> at(float x, float y) {
        ArrayList<MotionInputEvent.Pointer> p = new ArrayList<>();
        p.add(new MotionInputEvent.Pointer(x, y, 0));
        return p;
    }

    @Test
    public void androidEventsComeBackOutOfTheTranslatorPair() {
        AndroidInputEventTranslator in = chain(new TaldevoInputEventTranslator(false));
        long t = SystemClock.uptimeMillis();
        in.sendEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        in.sendEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 30f, 40f, 0));
        in.sendEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 30f, 40f, 0));
        in.sendEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        in.sendEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        in.flush();

        // Three motion events and both keys come out, so HOME and VOLUME_DOWN are both mapped.
        assertEquals(5, sink.events.size());
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent m = (MotionEvent) sink.events.get(i);
            assertEquals(actions[i], m.getAction());
            // Each motion event keeps the original down time t and comes out as a touchscreen
            // event.
            assertEquals(t, m.getDownTime());
            assertEquals(InputDevice.SOURCE_TOUCHSCREEN, m.getSource());
        }
        MotionEvent move = (MotionEvent) sink.events.get(1);
        assertEquals(30f, move.getX(), 0f);
        assertEquals(40f, move.getY(), 0f);
        assertEquals(t + 5, move.getEventTime());
        // Built without an InputManager, the translator stamps device id 6 on its events.
        assertEquals(6, move.getDeviceId());
        KeyEvent home = (KeyEvent) sink.events.get(3);
        assertEquals(KeyEvent.KEYCODE_HOME, home.getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, home.getAction());
        KeyEvent vol = (KeyEvent) sink.events.get(4);
        assertEquals(KeyEvent.KEYCODE_VOLUME_DOWN, vol.getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, vol.getAction());
        assertEquals(1, sink.flushes);
    }

    @Test
    public void remoteTimesAreRebasedAndFutureEventsDelayed() {
        // With true, remote timestamps are shifted onto local uptime: remote 1000 becomes now, so
        // remote 1500 becomes now + 500.
        TaldevoInputEventTranslator back = new TaldevoInputEventTranslator(true);
        back.attachTarget(sink);
        long now = SystemClock.uptimeMillis();
        back.dispatch(new MotionInputEvent(0, at(1, 2), InputActions.ACTION_DOWN, 1000, 1000, 0));
        // Flags value 1 with last down time 1000 and timestamp 1500 is read back as a move 500 ms
        // after the down.
        back.dispatch(new MotionInputEvent(0, at(5, 6), 1, 1000, 1500, -1));

        // Only the down is out at first; the move is queued on the main looper.
        assertEquals(1, sink.events.size());
        assertEquals(now, sink.events.get(0).getEventTime());
        // After 400 ms the move, due at 500 ms, is still held.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, sink.events.size());
        // At 600 ms in total it has been delivered, with the rebased down and event times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, sink.events.size());
        MotionEvent move = (MotionEvent) sink.events.get(1);
        assertEquals(now, move.getDownTime());
        assertEquals(now + 500, move.getEventTime());
    }

    @Test
    public void aNewRemoteDownTimeWithoutDownDropsTheGesture() {
        TaldevoInputEventTranslator back = new TaldevoInputEventTranslator(true);
        back.attachTarget(sink);
        // A move whose remote down time 1000 has had no matching down is dropped, so nothing
        // reaches the sink.
        back.dispatch(new MotionInputEvent(0, at(1, 2), 1, 1000, 1000, -1));
        assertEquals(0, sink.events.size());
    }

    @Test
    public void unmappedAndroidInputIsDroppedUnmappedRemoteKeysThrow() {
        // KEYCODE_A and ACTION_CANCEL have no mapping and are dropped without error on the Android
        // side.
        AndroidInputEventTranslator in = chain(new TaldevoInputEventTranslator(false));
        in.sendEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long t = SystemClock.uptimeMillis();
        in.sendEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1f, 1f, 0));
        assertEquals(0, sink.events.size());
        TaldevoInputEventTranslator back = new TaldevoInputEventTranslator(false);
        // A remote key code with no mapping, such as 99, throws instead of being dropped.
        assertThrows(RuntimeException.class, () -> back.dispatch(new KeyInputEvent(0, 99, InputActions.ACTION_DOWN, 0)));
    }

    @Test
    public void motionJsonWithAnExtraPointerFieldIsRead() {
        Gson gson = new GsonBuilder().registerTypeAdapter(MotionInputEvent.class, new MotionInputEventAdapter()).create();
        // The pointer carries an extra pressure field between x and y; the adapter skips it and
        // still reads y.
        MotionInputEvent e = gson.fromJson("{\"mInputType\":0,\"mLocations\":[{\"x\":1,\"pressure\":0.5,\"y\":2}],"
                + "\"mInputAction\":1}", MotionInputEvent.class);
        assertEquals(2f, e.getLocations().get(0).y, 0f);
        // mInputAction is read back as the event's flags.
        assertEquals(1, e.getFlags());
    }

    @Test
    public void touchDeviceIsRequiredAndUsed() {
        InputManager im = RuntimeEnvironment.getApplication().getSystemService(InputManager.class);
        // The plain application InputManager has no device named taldevo_touch, so the constructor
        // throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new TaldevoInputEventTranslator(im, false));

        InputDevice touch = ShadowInputDevice.makeInputDeviceNamed("taldevo_touch");
        shadowOf(im).addInputDevice(touch);
        AndroidInputEventTranslator in = chain(new TaldevoInputEventTranslator(im, false));
        long t = SystemClock.uptimeMillis();
        in.sendEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        // Once that device exists, events carry its id instead of the fixed one.
        assertEquals(touch.getId(), sink.events.get(0).getDeviceId());
    }
}
