/*
 * Immutable key event that carries a remote key code, a scan code, an action from InputActions, a
 * timestamp and a source flag. writeToParcel writes token 1 and then the fields, and the private
 * Parcel constructor reads them back in the same order once InputEventCreator has consumed the
 * token. getType exposes the source flag (1 by default, 4 when the boolean constructor gets true)
 * and getFlags exposes the action, and the receiving translator reads both values through those
 * getters.
 */
package com.taldevo.services.remoteinput;

import android.os.Parcel;

public class KeyInputEvent extends InputEvent {
    public final int scanCode;
    public final int keyCode;
    private final int inputAction;
    private final long timestamp;
    private final int sourceFlag;

    /**
     * Read order must stay scanCode, keyCode, action, sourceFlag, timestamp so that it matches
     * writeToParcel; the type token has already been consumed by InputEventCreator.
     */
    private KeyInputEvent(Parcel in) {
        this.scanCode = in.readInt();
        this.keyCode = in.readInt();
        this.inputAction = in.readInt();
        this.sourceFlag = in.readInt();
        this.timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Type token read first by InputEventCreator: 1 for key events.
        out.writeInt(1);
        out.writeInt(this.scanCode);
        out.writeInt(this.keyCode);
        out.writeInt(this.inputAction);
        out.writeInt(this.sourceFlag);
        out.writeLong(this.timestamp);
    }

    public static InputEvent fromParcel(Parcel in) {
        return new KeyInputEvent(in);
    }

    public KeyInputEvent(int scanCode, int keyCode, int inputAction, long timestamp) {
        this.scanCode = scanCode;
        this.keyCode = keyCode;
        this.inputAction = inputAction;
        this.timestamp = timestamp;
        sourceFlag = 1;
    }

    public KeyInputEvent(int scanCode, int keyCode, int inputAction, long timestamp, boolean isG2RemoteLaunch) {
        this.scanCode = scanCode;
        this.keyCode = keyCode;
        this.inputAction = inputAction;
        this.timestamp = timestamp;
        sourceFlag = isG2RemoteLaunch ? 4 : 1;
    }

    @Override
    public String toString() {
        return String.format("KeyEvent, scancode:0x%x, keycode:0x%x, inputAction:%d, timestamp:%d", scanCode, keyCode, inputAction, timestamp);
    }

    @Override
    public int getType() {
        return sourceFlag;
    }

    @Override
    public int getFlags() {
        return inputAction;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
