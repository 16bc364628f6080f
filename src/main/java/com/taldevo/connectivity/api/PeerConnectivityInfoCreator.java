package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for PeerConnectivityInfo: the raw Object-returning overrides forward to typed
 * helpers, so callers holding this class can skip casts.
 */
final class PeerConnectivityInfoCreator implements Parcelable.Creator {
    /* this is just a wrapper*/
    @Override
    public Object createFromParcel(Parcel source) {
        return createPeerConnectivityInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPeerConnectivityInfoArray(size);
    }

    public PeerConnectivityInfo createPeerConnectivityInfo(Parcel source) {
        // Reading the fields from the parcel is left to the PeerConnectivityInfo constructor.
        return new PeerConnectivityInfo(source);
    }

    public PeerConnectivityInfo[] newPeerConnectivityInfoArray(int size) {
        // Every slot of the returned array is null.
        return new PeerConnectivityInfo[size];
    }
}
