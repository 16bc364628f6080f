/*
 * Turns received KeyInputEvent and MotionInputEvent objects back into Android KeyEvent and
 * MotionEvent instances and hands them to the attached InputTarget. dispatch chooses the
 * translator by class, and dispatchEvent then either sends the result at once or queues it on a
 * lazily created handler for delivery at its event time. When normalizeTimes is on, motion times
 * from the remote clock are rebased onto local uptime, with per-source-class maps remembering the
 * last remote and rebased down times. attachTarget must precede dispatch and flush, because both
 * use sink without a null check.
 */
package com.taldevo.services.remoteinput;

import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaldevoInputEventTranslator implements InputSource, InputEventHandler {


    static final String TAG = "Screenovate2AndroidEventTranslator";
    /**
     * A new remote down within 800 ms of the last rebased down is offset from that baseline
     * instead of being reset to now.
     */
    public static final int NORMALIZE_WINDOW_MS = 800;

    /**
     * Event time given to the most recent normalized motion event; it can lie in the future, and
     * that also keeps a new gesture on the old baseline.
     */
    private long lastNormalizedTime;
    /**
     * A normalized event whose time is more than this many ms ahead of uptime switches the
     * translator into delayed mode.
     */
    private final static long DELAYED_INJECTION_THRESHOLD_MS = 100;
    final static int MSG_INJECT_DELAYED = 1;
    private final static boolean ENABLED = true;

    InputTarget sink;

    /**
     * Created on the first dispatch; queued events are posted to it as MSG_INJECT_DELAYED
     * messages.
     */
    Handler handler;
    /**
     * Once true, every later normalized event is queued, even one already due, which keeps later
     * events behind those still waiting.
     */
    boolean delayedMode;

    private InputManager inputManager;
    /**
     * Stays -1 when no InputManager was given, and MotionEvent.obtain then gets the fallback
     * device id 6.
     */
    private int touchDeviceId = -1;

    /**
     * Both maps are keyed by source class: the last remote down time seen, and the local down time
     * it was mapped to.
     */
    Map<Integer, Long> remoteDownTimes = new HashMap<Integer, Long>();
    Map<Integer, Long> normalizedDownTimes = new HashMap<Integer, Long>();

    boolean normalizeTimes = false;

    /**
     * With an InputManager, a device named taldevo_touch is required, or construction throws.
     */
    public TaldevoInputEventTranslator(InputManager inputManager, boolean normalizeTimes){
	this.normalizeTimes = normalizeTimes;
        if (inputManager != null) {
            this.inputManager = inputManager;
            // Looked up only once here, so a device added later is not picked up.
            touchDeviceId = findTouchDeviceId();
            if (touchDeviceId == -1)
                throw new IllegalStateException("Taldevo touch input device missing: taldevo_touch");
        }
    }


    public TaldevoInputEventTranslator(boolean normalizeTimes) {
	this(null, normalizeTimes);
    }

    /**
     * Scans every input device id and returns the first whose name is exactly taldevo_touch, or
     * -1; ids whose device lookup returns null are skipped.
     */
    private int findTouchDeviceId() {
        int[] inputDevicesId = inputManager.getInputDeviceIds();
        int id = -1;
        for(int inputDevice : inputDevicesId) {
            InputDevice device = inputManager.getInputDevice(inputDevice);
            if (device != null && "taldevo_touch".equals(device.getName())) {
                id = inputDevice;
                break;
            }
        }
        return id;
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void attachTarget(InputTarget target) {
        this.sink = target;
    }


    /**
     * Type 4 events bypass time normalization and delayed injection and go straight to the sink. A
     * null translation, from an unsupported action or a dropped gesture, is discarded.
     */
    @Override
    public void dispatch(TimedInputEvent event) {
        ensureHandler();
        boolean normalize = event.getType() != 4;
        android.view.InputEvent androidEvent;
        if (event instanceof KeyInputEvent) {
            androidEvent = translateKeyEvent(event);
        } else if (event instanceof MotionInputEvent) {
            androidEvent = translateMotionEvent((MotionInputEvent) event, normalize);
        } else {
            android.util.Log.w(TAG, "Non android-supported event received:" + event);
            return;
        }

        if (androidEvent != null) {
            dispatchEvent(androidEvent, normalize);
        }
    }

    private void ensureHandler() {
        if (handler == null)
            handler = new DelayedInjectionHandler(this);
    }

    private android.view.InputEvent translateMotionEvent(MotionInputEvent event, boolean normalize) {
        // Precondition: a positive remote down time, unless the action is hover move (3) or the
        // type is 4; for example, a touch move with down time 0 throws IllegalStateException.
        if (!((event.getLastDownTime() > 0) || (event.getFlags() == 3) || (event.getType() == 4))) {
            throw new IllegalStateException("State Machine is broken!!!!");
        }


        int inputType, devType;
        // Type 3 maps to mouse and type 4 to gamepad, and any other type becomes a touchscreen;
        // the choice also sets each pointer's tool type.
        switch (event.getType()) {
            case 3:
                inputType = InputDevice.SOURCE_MOUSE;
                devType = MotionEvent.TOOL_TYPE_MOUSE;
                break;
            case 4:
                inputType = InputDevice.SOURCE_GAMEPAD;
                devType = MotionEvent.TOOL_TYPE_FINGER;
                break;
            default:
                inputType = InputDevice.SOURCE_TOUCHSCREEN;
                devType = MotionEvent.TOOL_TYPE_FINGER;
                break;
        }

        // Touchscreen and mouse both mask to SOURCE_CLASS_POINTER, so they share one normalization
        // entry; gamepad masks to SOURCE_CLASS_BUTTON.
        int sourceClass = inputType & InputDevice.SOURCE_CLASS_MASK;
        long downTime = event.getLastDownTime();
        long time = event.getTimestamp();

        // Example: a first DOWN with remote down 5000 at local uptime 100000 gets down 100000 and
        // time 100000. A MOVE with the same down and timestamp 5030 reuses that baseline and gets
        // time 100030. A new DOWN with remote down 5200 at uptime 100150 falls within the window,
        // so its down is 100000+5200-5000=100200, which keeps the 200 ms gap.
        if (normalizeTimes && normalize) {
            android.util.Log.d(TAG, "onInputEvent: normalizing " + event);
            Long existingRemoteDownTime = remoteDownTimes.get(sourceClass);
            Long lastNormalDownTime = normalizedDownTimes.get(sourceClass);
            long now = SystemClock.uptimeMillis();
            time = now;
            long normalDownTime;
            // The same remote down as the saved one means the gesture continues, so the stored
            // rebased down is reused and neither map changes.
            if (existingRemoteDownTime != null && existingRemoteDownTime == event.getLastDownTime()) {
                normalDownTime = lastNormalDownTime;

                android.util.Log.d(TAG, "onInputEvent: downTime is identical to previous, using normalized one - " + normalDownTime);
            } else {
                android.util.Log.d(TAG, "onInputEvent: no down saved for source class " + sourceClass + " or saved one is different from current, saving. current=" + event.getLastDownTime() + ", saved=" + existingRemoteDownTime);
                remoteDownTimes.put(sourceClass, event.getLastDownTime());

                // Down 0 is tested before the DOWN-action check so that hover without a prior down
                // passes. A new nonzero down on any other non-DOWN action drops the gesture and
                // forgets the saved down, so the next DOWN starts again at now.
                if (event.getLastDownTime() == 0 /* downtime is 0*/) {
                    android.util.Log.d(TAG, "onInputEvent: downTime=0, this is an hover event without prior DOWN event, setting normalizedDownTime to 0");
                    normalDownTime = 0;
                } else if (event.getFlags() != InputActions.ACTION_DOWN) {
                    android.util.Log.e(TAG, "************************ Critical error: client sent a new down time but action is not DOWN. Ignoring gesture");
                    remoteDownTimes.remove(sourceClass);
                    return null;
                } else if (existingRemoteDownTime == null && event.getLastDownTime() != 0) {
                    android.util.Log.d(TAG, "onInputEvent: no saved down, setting normalizedDownTime to current time: " + now);
                    normalDownTime = now;
                } else if (existingRemoteDownTime == 0) {
                    android.util.Log.d(TAG, "onInputEvent: saved down is 0, setting normalizedDownTime to current time: " + now);
                    normalDownTime = now;
                } else if (lastNormalDownTime >= now - NORMALIZE_WINDOW_MS || lastNormalizedTime >= now) { //this is a continuation of last normalization
                	android.util.Log.d(TAG, "onInputEvent: else, setting normalizedDownTime to diff between new down and previous (non normalized): baseline=" + lastNormalDownTime + ", currentDown=" + event.getLastDownTime() + ", + savedDown: " + existingRemoteDownTime + ",  normalized=" + (lastNormalDownTime + event.getLastDownTime() - existingRemoteDownTime));
                    normalDownTime = lastNormalDownTime + event.getLastDownTime() - existingRemoteDownTime;
                } else { //this is an original event
                	android.util.Log.d(TAG, "onInputEvent: last down event was a while ago, resetting normalized down time to NOW. lastNormalizedDown=" + downTime);
                    normalDownTime = now;
                }
                normalizedDownTimes.put(sourceClass, normalDownTime);
            }

            downTime = normalDownTime;

            // With a zero down time the event time stays at now. Otherwise the event keeps its
            // remote offset from down; for example, 100000 plus (5030-5000) gives 100030, which
            // may be ahead of uptime.
            if (normalDownTime == 0) {
                android.util.Log.d(TAG, "onInputEvent: normalizedDownTime is 0, setting event time to uptimeMilis: " + now);
            } else {
                time = normalDownTime + event.getTimestamp() - event.getLastDownTime();
                android.util.Log.d(TAG, "onInputEvent: normalizedDownTime has value, setting event time to diff between remote down " + event.getLastDownTime() +", to current remote event " + event.getTimestamp()+ ", plus baseline of down time " + normalDownTime + ", resulting with " + time);
            }
            lastNormalizedTime = time;
        }
        ArrayList<MotionInputEvent.Pointer> pointers = event.getLocations();
        android.util.Log.v(TAG, "Got event, action=" + event.getFlags() + ", pointerCount=" + pointers.size());
        int action;
        // An empty pointer list throws instead of building a MotionEvent with no pointers.
        if (pointers.size() == 0)
            throw new RuntimeException("WTF? motion event with 0 pointers");

        // Taldevo motion actions: 0 = down, 1 = move, 2 = up, 3 = hover move
        switch (event.getFlags()) {
            case 1:
                action = MotionEvent.ACTION_MOVE;
                break;
            case 2:
                // With more than one pointer, the pointer index goes into bits 8 and up (the
                // action index shift). For example, index 1 lifting gives ACTION_POINTER_UP | 256
                // = 262, while a single pointer uses plain ACTION_UP.
                action = pointers.size() > 1 ? MotionEvent.ACTION_POINTER_UP|(event.getPointerIndexForCurrentAction()<<8) : MotionEvent.ACTION_UP;
                break;
            case InputActions.ACTION_DOWN:
                action = pointers.size() > 1 ? MotionEvent.ACTION_POINTER_DOWN|(event.getPointerIndexForCurrentAction()<<8) : MotionEvent.ACTION_DOWN;
                break;
            case 3:
                action = MotionEvent.ACTION_HOVER_MOVE;
                break;
            default:
                android.util.Log.d(TAG, "Got a motion event of an unsupported action:" + event.getFlags());
                return null;
        }

        // Pressure and size are fixed at 1, and pointer ids are copied from the remote ids, which
        // therefore must stay stable across a gesture.
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.size()];
        MotionEvent.PointerProperties[] pointerProp = new MotionEvent.PointerProperties[pointers.size()];
        int index = 0;
        for (MotionInputEvent.Pointer pointer : pointers) {
            coords[index] = new MotionEvent.PointerCoords();
            coords[index].x = pointer.x;
            coords[index].y = pointer.y;
            coords[index].pressure = 1;
            coords[index].size = 1;

            pointerProp[index] = new MotionEvent.PointerProperties();
            pointerProp[index].id = pointer.id;
            pointerProp[index].toolType = devType;

            index++;
        }

        // The arguments after the coords are meta and button state 0, precision 1 in x and y, the
        // taldevo_touch device id or the fallback, no edge flags, the source chosen above, and no
        // flags.
        android.view.InputEvent result = MotionEvent.obtain(downTime, time, action, pointers.size(),
                pointerProp, coords, 0, 0, 1, 1, touchDeviceId != -1 ? touchDeviceId : 6 /*virtual device id*/, 0, inputType, 0);
        android.util.Log.v(TAG, "Translated event: " + result);

        return result;
    }

    /**
     * Only normalized events can be delayed. For example, an event 250 ms ahead of uptime, over
     * the 100 ms threshold, is queued, while gamepad and unnormalized events always go straight to
     * the sink.
     */
    private void dispatchEvent(android.view.InputEvent event, boolean normalize) {
        if (normalize && (delayedMode || (event.getEventTime() - SystemClock.uptimeMillis() > DELAYED_INJECTION_THRESHOLD_MS))) {
            if (!delayedMode) {
                android.util.Log.d(TAG, "Entering delayed injection mode");
            }
            delayedMode = true;
            queueForDelayedInjection(event);
        } else {
            sink.sendEvent(event);
        }
    }

    /**
     * Posts the event to run at its own event time; sendMessageAtTime uses the uptime clock, the
     * same clock the rebased times are on.
     */
    private void queueForDelayedInjection(android.view.InputEvent event) {
        long now = SystemClock.uptimeMillis();
        long eventTime = event.getEventTime();
        android.util.Log.d(TAG, "queueEventForDelayedInjection: Queueing. eventTime=" + eventTime + ", now=" + now);
        Message msg = handler.obtainMessage(MSG_INJECT_DELAYED, event);
        handler.sendMessageAtTime(msg, eventTime);
    }

    /**
     * Both key times are set to local uptime at translation, so the remote timestamp is ignored,
     * and repeat count and meta state are 0. An unsupported action returns null, but an unknown
     * key code throws.
     */
    private android.view.InputEvent translateKeyEvent(TimedInputEvent event) {
        int action;
        switch (event.getFlags()) {
            case InputActions.ACTION_DOWN:
                action = KeyEvent.ACTION_DOWN;
                break;
            case InputActions.ACTION_UP:
                action = KeyEvent.ACTION_UP;
                break;
            default:
                android.util.Log.d(TAG, "Got a key event of an unsupported action:" + event.getFlags());
                return null;
        }

        // Taldevo key code to Android key code
        int taldevoKeyCode = ((KeyInputEvent)event).keyCode;
        int keyCode;
        switch (taldevoKeyCode) {
            case 16:
                keyCode = KeyEvent.KEYCODE_HOME;
                break;
            case 17:
                keyCode = KeyEvent.KEYCODE_BACK;
                break;
            case 18:
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case 19:
                keyCode = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case 20:
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case 21:
                keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case 22:
                keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case 23:
                keyCode = KeyEvent.KEYCODE_BUTTON_X;
                break;
            case 24:
                keyCode = KeyEvent.KEYCODE_BUTTON_Y;
                break;
            case 25:
                keyCode = KeyEvent.KEYCODE_BUTTON_Z;
                break;
            case 26:
                keyCode = KeyEvent.KEYCODE_BUTTON_A;
                break;
            case 27:
                keyCode = KeyEvent.KEYCODE_BUTTON_B;
                break;
            case 32:
                keyCode = KeyEvent.KEYCODE_BUTTON_SELECT;
                break;
            case 33:
                keyCode = KeyEvent.KEYCODE_BUTTON_START;
                break;
            case 34:
                keyCode = KeyEvent.KEYCODE_BUTTON_L1;
                break;
            case 35:
                keyCode = KeyEvent.KEYCODE_BUTTON_R1;
                break;
            case 38:
                keyCode = KeyEvent.KEYCODE_VOLUME_UP;
                break;
            case 39:
                keyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
                break;
            case 40:
                keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                break;
            case 41:
                keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                break;
            case 42:
                keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                break;
            case 48:
                keyCode = KeyEvent.KEYCODE_TV_INPUT;
                break;
            case 142:
                keyCode = KeyEvent.KEYCODE_F12;
                break;
            case 187:
                keyCode = KeyEvent.KEYCODE_APP_SWITCH;
                break;
            default:
                throw new RuntimeException("Taldevo2AndroidEventTranslator - got an unsupported keycode :" + taldevoKeyCode);
        }

        int source;
        // Type 4 is marked as a button-class gamepad source; every other type gets
        // SOURCE_CLASS_NONE.
        switch (event.getType()) {
            case 4:
                source = InputDevice.SOURCE_CLASS_BUTTON | InputDevice.SOURCE_GAMEPAD;
                break;
            default:
                source = InputDevice.SOURCE_CLASS_NONE;
                break;
        }

        KeyEvent result = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, keyCode, 0 /*no repeat*/, 0 /*no modifiers*/);
        result.setSource(source);

        return result;
    }


    /**
     * Forwards to the sink and rethrows any exception, checked or not, wrapped in a
     * RuntimeException.
     */
    @Override
    public void flush() {
        try {
            sink.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
