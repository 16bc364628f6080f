/*
 * Parcelable.Creator for ConnectivityState, installed as its CREATOR. The raw-typed overrides
 * delegate to typed helpers: fromParcel reads through the protected Parcel constructor and
 * createArray returns an array of nulls of the requested size.
 */
package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectivityStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(final Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(final int size) {
        return createArray(size);
    }

    public ConnectivityState fromParcel(final Parcel source) {
        return new ConnectivityState(source);
    }

    public ConnectivityState[] createArray(final int size) {
        return new ConnectivityState[size];
    }
}
