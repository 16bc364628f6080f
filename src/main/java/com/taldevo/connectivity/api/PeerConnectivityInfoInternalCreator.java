package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for PeerConnectivityInfoInternal: the raw Object overrides forward to typed
 * helpers, which build one instance from a parcel or an array of the requested length.
 */
final class PeerConnectivityInfoInternalCreator implements Parcelable.Creator
{
    /* this is just a wrapper*/
    @Override
    public Object createFromParcel(Parcel source) {
        return createPeerConnectivityInfoInternal(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPeerConnectivityInfoInternalArray(size);
    }


    public PeerConnectivityInfoInternal createPeerConnectivityInfoInternal(Parcel source) {
        // Field reading happens in the PeerConnectivityInfoInternal constructor.
        return new PeerConnectivityInfoInternal(source);
    }

    public PeerConnectivityInfoInternal[] newPeerConnectivityInfoInternalArray(int size) {
        // Every element of the new array starts out null.
        return new PeerConnectivityInfoInternal[size];
    }
}
