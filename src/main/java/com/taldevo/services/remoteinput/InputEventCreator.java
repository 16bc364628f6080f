/*
 * Rebuilds InputEvent subclasses from a Parcel. It reads an int type token and then lets
 * MotionInputEvent (2) or KeyInputEvent (1) read the rest. Any other token throws
 * IllegalStateException, so every writer must put its matching token before its fields.
 */
package com.taldevo.services.remoteinput;

import android.os.Parcel;
import android.os.Parcelable;

final class InputEventCreator implements Parcelable.Creator {
    InputEventCreator() {
    }

    @Override
    public InputEvent createFromParcel(Parcel in) {
        return this.readInputEvent(in);
    }

    @Override
    public InputEvent[] newArray(int size) {
        return this.newInputEventArray(size);
    }

    public InputEvent readInputEvent(Parcel in) {
        int typeToken = in.readInt();
        if (typeToken == 2) {
            return MotionInputEvent.fromParcel(in);
        } else if (typeToken == 1) {
            return KeyInputEvent.fromParcel(in);
        } else {
            throw new IllegalStateException("Unexpected input event type token in parcel.");
        }
    }

    public InputEvent[] newInputEventArray(int size) {
        return new InputEvent[size];
    }
}
