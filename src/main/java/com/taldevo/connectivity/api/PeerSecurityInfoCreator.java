/*
 * Parcelable.Creator for PeerSecurityInfo: the untyped overrides forward to typed helpers that
 * build one instance from a parcel or an array of nulls of the requested size.
 */
package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

final class PeerSecurityInfoCreator implements Parcelable.Creator
{
    /* this is just a wrapper*/
    @Override
    public Object createFromParcel(Parcel source) {
        return createPeerSecurityInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPeerSecurityInfoArray(size);
    }

    public PeerSecurityInfo createPeerSecurityInfo(Parcel source) {
        // Field decoding is left to the PeerSecurityInfo constructor.
        return new PeerSecurityInfo(source);
    }

    public PeerSecurityInfo[] newPeerSecurityInfoArray(int size) {
        return new PeerSecurityInfo[size];
    }
}
