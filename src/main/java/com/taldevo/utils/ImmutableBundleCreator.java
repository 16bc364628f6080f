/*
 * Parcelable.Creator that builds an ImmutableBundle from a Parcel and makes typed ImmutableBundle
 * arrays; the untyped interface methods delegate to the typed ones.
 */
package com.taldevo.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ImmutableBundleCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readBundle(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newBundleArray(size);
    }

    public ImmutableBundle readBundle(Parcel in) {
        return new ImmutableBundle(in);
    }

    public ImmutableBundle[] newBundleArray(int size) {
        return new ImmutableBundle[size];
    }
}
