/*
 * Base for parcelable remote events; its CREATOR lets Android rebuild any subclass from a Parcel
 * through InputEventCreator.
 */
package com.taldevo.services.remoteinput;

import android.os.Parcelable;

public abstract class InputEvent implements Parcelable, TimedInputEvent {

    public static final Parcelable.Creator<InputEvent> CREATOR = new InputEventCreator();
}
