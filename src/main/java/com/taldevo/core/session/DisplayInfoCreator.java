/*
 * Parcelable.Creator for DisplayInfo. createFromParcel and newArray delegate to typed helpers that
 * call DisplayInfo's Parcel constructor or allocate an array.
 */
package com.taldevo.core.session;

import android.os.Parcel;
import android.os.Parcelable;

final class DisplayInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createDisplayInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDisplayInfoArray(size);
    }

    public DisplayInfo createDisplayInfo(Parcel in) {
        return new DisplayInfo(in);
    }

    public DisplayInfo[] newDisplayInfoArray(int size) {
        // The returned array has size slots, all null.
        return new DisplayInfo[size];
    }
}
