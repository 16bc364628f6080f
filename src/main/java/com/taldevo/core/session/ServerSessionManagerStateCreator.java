/*
 * Parcelable.Creator for ServerSessionManagerState. The untyped methods delegate to typed helpers
 * that call the state's Parcel constructor or allocate an array.
 */
package com.taldevo.core.session;

import android.os.Parcel;
import android.os.Parcelable;

final class ServerSessionManagerStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createServerSessionManagerState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newServerSessionManagerStateArray(size);
    }

    public ServerSessionManagerState createServerSessionManagerState(Parcel in) {
        return new ServerSessionManagerState(in);
    }

    public ServerSessionManagerState[] newServerSessionManagerStateArray(int size) {
        // The returned array has size slots, all null.
        return new ServerSessionManagerState[size];
    }
}
