/*
 * Parcelable.Creator for WidockSessionState. The untyped methods delegate to typed helpers that
 * call the state's protected Parcel constructor, which is reachable from this same package, or
 * allocate an array.
 */
package com.taldevo.core.session;

import android.os.Parcel;
import android.os.Parcelable;

final class SessionStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSessionArray(size);
    }

    public WidockSessionState fromParcel(Parcel in) {
        return new WidockSessionState(in);
    }

    public WidockSessionState[] newSessionArray(int size) {
        // The returned array has size slots, all null.
        return new WidockSessionState[size];
    }
}
