/*
 * Parcelable.Creator for PeerConnInfo; the raw overrides forward to typed helpers, which build an
 * instance from the parcel or an empty array of the requested size.
 */
package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

final class PeerConnInfoCreator implements Parcelable.Creator
{
    /* this is just a wrapper*/
    @Override
    public Object createFromParcel(Parcel source) {
        // Reading the parcel's fields is left to the PeerConnInfo constructor.
        return createPeerConnInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPeerConnInfoArray(size);
    }

    public PeerConnInfo createPeerConnInfo(Parcel source) {
        return new PeerConnInfo(source);
    }

    public PeerConnInfo[] newPeerConnInfoArray(int size) {
        return new PeerConnInfo[size];
    }
}
