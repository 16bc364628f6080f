/*
 * Describes a peer connection: its connection technology, its IP address text and its name. The
 * class is parcelable. The technology is written as its enum ordinal, with -1 standing for null,
 * followed by the IP and the name, and the Parcel constructor reads them in that same order.
 * SourcePeerConnection appends its own field after this layout. Equality and hashing use only the
 * name and the technology, so two connections to the same named peer at different IPs compare
 * equal.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldevo.connectivity.api.ConnectionTechnology;

public class PeerConnection implements Parcelable {
    private final ConnectionTechnology protocol;
    private final String ip;
    private final String name;

    public PeerConnection(ConnectionTechnology protocol, String ip, String name) {
        this.protocol = protocol;
        this.ip = ip;
        this.name = name;
    }

    public ConnectionTechnology getProtocol() {
        return this.protocol;
    }

    public String getIp() {
        return this.ip;
    }

    public String getName() {
        return name;
    }

    protected PeerConnection(Parcel in) {
        final int ordinal = in.readInt();
        // The ordinal is an index into values(), so writer and reader must share the same enum
        // order; -1 restores a null protocol.
        this.protocol = ordinal != -1 ? ConnectionTechnology.values()[ordinal] : null;
        this.ip = in.readString();
        this.name = in.readString();
    }

    public static final Creator<PeerConnection> CREATOR = new PeerConnectionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: a null protocol writes -1, and MIRACAST writes its position in the enum.
        int ordinal = this.protocol != null ? this.protocol.ordinal() : -1;
        dest.writeInt(ordinal);
        dest.writeString(this.ip);
        dest.writeString(this.name);
    }

    @Override
    public String toString() {
        return "PeerConnection{" +
                "mProtocol=" + protocol +
                ", mIp='" + ip + '\'' +
                ", mName='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PeerConnection that = (PeerConnection) o;

        // The IP is deliberately left out of equality, so a peer keeps its identity when its
        // address changes.
        boolean nameEq = name != null ? name.equals(that.name) : that.name == null;
        boolean protocolEq = protocol == that.protocol;

        return nameEq && protocolEq;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal connections hash equally.
        int result = protocol != null ? protocol.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
