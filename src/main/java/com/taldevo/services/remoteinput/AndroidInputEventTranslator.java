/*
 * Converts Android KeyEvent and MotionEvent objects into KeyInputEvent and MotionInputEvent and
 * passes each to the InputEventHandler set through setHandler. sendEvent first maps the action,
 * then either the key code or every pointer's position and id. Any action, key or event class it
 * does not support is dropped, with a debug log for unsupported actions and keys. setHandler must
 * be called before sendEvent or flush, because both use the handler without a null check; start
 * and stop do nothing.
 */
package com.taldevo.services.remoteinput;

import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

public class AndroidInputEventTranslator implements InputTarget, InputDispatcher {

    private static final String TAG = "Android2ScreenovateInputEventTranslator";
    /**
     * Null until setHandler runs, so a supported event or a flush before that throws
     * NullPointerException.
     */
    InputEventHandler listener;

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void flush() {
        listener.flush();
    }

    @Override
    public void sendEvent(android.view.InputEvent event) {
        InputEvent wrapper;
        if (event instanceof KeyEvent) {
            KeyEvent e = (KeyEvent) event;
            int inputAction;
            // Only down and up are forwarded; ACTION_MULTIPLE and any other action return before
            // the key code is looked up.
            switch (e.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    inputAction = InputActions.ACTION_DOWN;
                    break;
                case KeyEvent.ACTION_UP:
                    inputAction = InputActions.ACTION_UP;
                    break;
                default:
                    Log.d(TAG, "Got a key event of an unsupported action:" + e.getAction());
                    return;
            }

            // Android key code to Taldevo key code
            int keyCode;
            // This table must be the exact inverse of the one in
            // TaldevoInputEventTranslator.translateKeyEvent. Adding a key needs both sides.
            switch (e.getKeyCode()) {
                // Example: releasing DPAD_LEFT leaves here as key code 18 with action
                // InputActions.ACTION_UP (1).
                case KeyEvent.KEYCODE_HOME:
                    keyCode = 16;
                    break;
                case KeyEvent.KEYCODE_BACK:
                    keyCode = 17;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    keyCode = 19;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    keyCode = 21;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    keyCode = 18;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyCode = 20;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    keyCode = 22;
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    keyCode = 38;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    keyCode = 39;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    keyCode = 41;
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    keyCode = 42;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    keyCode = 40;
                    break;
                case KeyEvent.KEYCODE_BUTTON_A:
                    keyCode = 26;
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                    keyCode = 27;
                    break;
                case KeyEvent.KEYCODE_BUTTON_X:
                    keyCode = 23;
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    keyCode = 24;
                    break;
                case KeyEvent.KEYCODE_BUTTON_Z:
                    keyCode = 25;
                    break;
                case KeyEvent.KEYCODE_BUTTON_L1:
                    keyCode = 34;
                    break;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    keyCode = 35;
                    break;
                case KeyEvent.KEYCODE_BUTTON_START:
                    keyCode = 33;
                    break;
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    keyCode = 32;
                    break;
                case KeyEvent.KEYCODE_F12:
                    keyCode = 142;
                    break;
                case KeyEvent.KEYCODE_TV_INPUT:
                    keyCode = 48;
                    break;
                case KeyEvent.KEYCODE_APP_SWITCH:
                    keyCode = 187;
                    break;


                default:
                    // Unmapped keys are logged and dropped.
                    Log.d(TAG, "Android2TaldevoInputEventTranslator - got an unsupported keycode :" + e.getKeyCode());
                    return;
            }

            // Key events use wall-clock time, while motion events below keep Android's
            // uptime-based times. The exact match on SOURCE_GAMEPAD fails if the source has extra
            // bits, unlike the masked test used for motion.
            wrapper = new KeyInputEvent(e.getScanCode(), keyCode, inputAction, System.currentTimeMillis(), event.getSource() == InputDevice.SOURCE_GAMEPAD);
        } else if (event instanceof MotionEvent) {
            MotionEvent e = (MotionEvent) event;
            // Move and hover keep -1; down and up use 0, and pointer down and up use the index
            // Android reports.
            int actionIndex = -1;
            int inputAction;
            // Every pointer is copied, not just the acting one, in Android's pointer-index order,
            // so actionIndex refers to a position in this list.
            ArrayList<MotionInputEvent.Pointer> pointerList = new ArrayList<MotionInputEvent.Pointer>();
            for (int i = 0; i < e.getPointerCount(); i++) {
                MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
                e.getPointerCoords(i, pc);
                // Only x and y are taken from the coordinates; pressure, size and other axes are
                // dropped.
                pointerList.add(new MotionInputEvent.Pointer(pc.x, pc.y, e.getPointerId(i)));
            }

            // Taldevo motion actions: 0 = down, 1 = move, 2 = up, 3 = hover move
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    inputAction = InputActions.ACTION_DOWN;
                    actionIndex = 0;
                    break;
                // Motion actions use literal codes because the value of InputActions.ACTION_UP (1)
                // means move here, so up is sent as 2.
                case MotionEvent.ACTION_MOVE:
                    inputAction = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    inputAction = 2;
                    actionIndex = 0;
                    break;
                // A finger going down or up while others stay on reuses the down and up codes and
                // carries that finger's index; for example, a second finger lifting gives action 2
                // with index 1.
                case MotionEvent.ACTION_POINTER_DOWN:
                    inputAction = InputActions.ACTION_DOWN;
                    actionIndex = e.getActionIndex();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    inputAction = 2;
                    actionIndex = e.getActionIndex();
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    inputAction = 3;
                    break;
                default:
                    Log.d(TAG, "got unsupported motion event action:" + e.getActionMasked());
                    return;
            }


            // Stays 0 for every non-gamepad source, and the receiving translator treats 0 as a
            // touchscreen.
            int sourceFlag = 0;
            // True only when every bit of SOURCE_GAMEPAD is set. Such events get type 4 and always report
            // pointer index 0.
            if ((e.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                actionIndex = 0;
                sourceFlag = 4;
            }


            // Down time and event time are passed unchanged from Android's uptime clock; the
            // receiving side rebases them only when its normalization is on.
            wrapper = new MotionInputEvent(sourceFlag, pointerList, inputAction, e.getDownTime(), event.getEventTime(), actionIndex);
        } else {
            // Any other InputEvent subclass is ignored without a log.
            return;
        }
        // Reached only for a supported event; the handler is called on the caller's thread.
        listener.dispatch(wrapper);
    }

    /**
     * Replaces any earlier handler, so events go only to the latest one.
     */
    @Override
    public void setHandler(InputEventHandler listener) {
        this.listener = listener;
    }
}
