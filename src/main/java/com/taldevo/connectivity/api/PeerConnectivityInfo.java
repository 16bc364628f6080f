/*
 * Deprecated holder pairing user-facing peer facts (remembered, preferred, name, last connected
 * value, paired, auto-connect) with a required PeerConnectivityInfoInternal carrying the technical
 * details. Identity comes from the internal part: getUniqueId returns the internal key built from
 * protocol and address, and equals and hashCode use only that key, so two infos with different
 * flags but the same key are equal. The parcel holds the six own fields followed by the internal
 * object's fields inline.
 */
package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holder class for the connectivity information of a peer.
 */
@Deprecated
public class PeerConnectivityInfo implements Parcelable {

    public static final Creator<PeerConnectivityInfo> CREATOR = new PeerConnectivityInfoCreator();
    private static boolean enabled = true;
    private boolean remembered;
    private boolean preferred;
    private String name;
    private String lastConnected;
    private boolean paired;
    private boolean autoConnect;
    private PeerConnectivityInfoInternal internal;

    public PeerConnectivityInfo(boolean remembered, boolean preferred,
                                String name, String lastConnected,
                                boolean paired, boolean autoConnect,
                                PeerConnectivityInfoInternal peerInfoInternal) {
        // The internal part is required because getUniqueId, equals, hashCode and the address and
        // type getters all dereference it.
        if (peerInfoInternal == null) {
            throw new IllegalArgumentException("peerInfoInternal is null");
        }
        this.remembered = remembered;
        this.preferred = preferred;
        this.name = name;
        this.lastConnected = lastConnected;
        this.paired = paired;
        this.autoConnect = autoConnect;
        this.internal = peerInfoInternal;
    }

    public PeerConnectivityInfo(PeerConnectivityInfo other) {
        // Copies the internal part through its copy constructor, so the new info does not share
        // that object, whose discovered flag is mutable, with other.
        this(other.isRemembered(), other.isPreferred(), other.getName(), other.getLastConnected(),
                other.isPaired(), other.isAutoConnect(), new PeerConnectivityInfoInternal(other.getInternal()));
    }

    public static void setEnabled(boolean enabled) {
        PeerConnectivityInfo.enabled = enabled;
    }

    public boolean isPaired() {
        return this.paired;
    }

    public boolean isAutoConnect() {
        return this.autoConnect;
    }

    public String getLastConnected() {
        return this.lastConnected;
    }

    public boolean isRemembered() {
        return this.remembered;
    }

    public boolean isPreferred() {
        return this.preferred;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        // Falls back to the internal name when the user-facing name is empty, then to "NO NAME";
        // e.g. name "" with internal name "" gives "NO NAME". The user-facing name must be
        // non-null here since isEmpty is called on it.
        String name = this.getName().isEmpty() ? this.getInternal().getName() : this.getName();
        return name.isEmpty() ? "NO NAME" : name;
    }

    /**
     * Unique identifier for this peer.
     */
    public String getUniqueId() {
        return internal.getKey();
    }

    public final PeerConnectivityInfoInternal getInternal() {
        return this.internal;
    }

    @Deprecated
    public String getIpAddress() {
        return this.internal.getIp();
    }

    public String getLocalIpAddress() {
        return this.internal.getLocalIp();
    }

    public PlatformType getType() {
        return this.internal.getType();
    }

    protected PeerConnectivityInfo(Parcel in) {
        // Booleans travel as ints with 1 for true, so any other value reads as false; the read
        // order must match writeToParcel.
        this.remembered = in.readInt() == 1;
        this.preferred = in.readInt() == 1;
        this.name = in.readString();
        this.lastConnected = in.readString();
        this.paired = in.readInt() == 1;
        this.autoConnect = in.readInt() == 1;
        // The internal part is read inline from the same parcel rather than as a separate
        // Parcelable with its own creator.
        this.internal = new PeerConnectivityInfoInternal(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.remembered ? 1 : 0);
        dest.writeInt(this.preferred ? 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.lastConnected);
        dest.writeInt(this.paired ? 1 : 0);
        dest.writeInt(this.autoConnect ? 1 : 0);
        this.internal.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also accepts subclasses, and only the unique ids are compared.
        if (obj == null || !(obj instanceof PeerConnectivityInfo)) {
            return false;
        }
        PeerConnectivityInfo objInfo = (PeerConnectivityInfo) obj;
        return objInfo.getUniqueId().equals(this.getUniqueId());
    }

    @Override
    public int hashCode() {
        return getUniqueId().hashCode();
    }

    @Override
    public String toString() {
        // Uses the display name, so the fallback rules of getDisplayName apply to the printed
        // name.
        return String.format("PeerConnectivityInfo{displayName=%s, remembered=%s, preferred=%s, " +
                        "lastConnected=%s, paired=%s, autoConnect=%s, PeerConnectivityInfoInternal=%s}",
                this.getDisplayName(), Boolean.toString(this.remembered), Boolean.toString(this.preferred),
                this.lastConnected, Boolean.toString(this.paired), Boolean.toString(this.autoConnect),
                this.internal.toString());
    }
}
