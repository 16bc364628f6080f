package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Security record of a peer, parcelled through PeerSecurityInfoCreator. It carries no fields yet:
 * nothing writes or reads any.
 */
public class PeerSecurityInfo implements Parcelable {

    public static final Creator<PeerSecurityInfo> CREATOR = new PeerSecurityInfoCreator();

    PeerSecurityInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
