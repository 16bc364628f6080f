/*
 * Adds the peer's RTSP port to PeerConnection. The port is parcelled after the base fields and
 * read back in the same order. equals and hashCode are inherited, so the port never affects
 * equality.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldevo.connectivity.api.ConnectionTechnology;

public class SourcePeerConnection extends PeerConnection {
    private int rtspPort;

    public SourcePeerConnection(ConnectionTechnology protocol, String ip, String name, int rtspPort) {
        super(protocol, ip, name);

        this.rtspPort = rtspPort;
    }

    public int getRtspPort() {
        return this.rtspPort;
    }

    protected SourcePeerConnection(Parcel in) {
        super(in);
        this.rtspPort = in.readInt();
    }

    /**
     * Hides the base CREATOR, so unparcelling through this class reads the extra port field
     * written by writeToParcel.
     */
    public static final Creator<SourcePeerConnection> CREATOR = new SourcePeerConnectionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.rtspPort);
    }

    @Override
    public String toString() {
        return "SourcePeerConnection{" +
                "mRtspPort=" + rtspPort +
                "} " + super.toString();
    }
}
