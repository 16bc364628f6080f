/*
 * Parcelable creator for ApProxyState: the untyped interface methods delegate to typed helpers
 * that read one state from a parcel or allocate an empty array.
 */
package com.taldevo.core.connectivity.approxy;

import android.os.Parcel;
import android.os.Parcelable;

final class ApProxyStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }

    public ApProxyState createState(Parcel in) {
        return new ApProxyState(in);
    }

    public ApProxyState[] createStateArray(int size) {
        return new ApProxyState[size];
    }
}
