/*
 * Technical record of a peer: connection technology, address, SSID, names, IPs, platform type,
 * version and a mutable discovered flag, sent across processes as a Parcelable. Identity is the
 * pair of protocol and address: equals, hashCode and getKey use only these, and buildKey formats
 * them as protocol name, two underscores, address. A static list of name prefixes, filled by
 * addKnownPrefix, lets the main constructor reclassify an UNDEFINED platform type as
 * TALDEVO_UNKNOWN when the name starts with any prefix. The copy and Parcel constructors set
 * fields directly and skip that step.
 */
package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PeerConnectivityInfoInternal implements Parcelable {
    public static final Creator<PeerConnectivityInfoInternal> CREATOR =
            new PeerConnectivityInfoInternalCreator();
    private String ssid;
    private String name;
    private String ip;
    private String localIp;
    private ConnectionTechnology protocol;
    private String address;
    private boolean discovered;
    private PlatformType type;
    private String version;

    public PeerConnectivityInfoInternal(ConnectionTechnology protocol, String address,
                                        String ssid, String name,
                                        String ip, String localIp,
                                        PlatformType type, String version,
                                        boolean discovered) {
        this.protocol = protocol;
        this.address = address;
        this.discovered = discovered;
        // Null strings become empty here, so these getters return non-null for objects built by
        // this constructor; the address is kept as given.
        this.ssid = ssid != null ? ssid : "";
        this.name = name != null ? name : "";
        this.ip = ip != null ? ip : "";
        this.localIp = localIp != null ? localIp : "";
        this.type = type;
        this.version = version != null ? version : "";
        // Only UNDEFINED is reclassified; e.g. with prefix "TD-" added, name "TD-Kitchen" and type
        // UNDEFINED give TALDEVO_UNKNOWN, while any other given type is kept.
        if (this.type == PlatformType.UNDEFINED) {
            for (String knownPrefix : PeerConnectivityInfoInternal.knownPrefixes) {
                if (this.name.startsWith(knownPrefix)) {
                    this.type = PlatformType.TALDEVO_UNKNOWN;
                    break;
                }
            }
        }
    }

    /**
     * Field-by-field copy; strings and enums are immutable, so the copy's only independent mutable
     * state is its discovered flag.
     */
    public PeerConnectivityInfoInternal(PeerConnectivityInfoInternal other) {
        this.protocol = other.protocol;
        this.address = other.address;
        this.discovered = other.discovered;
        this.ssid = other.ssid;
        this.name = other.name;
        this.ip = other.ip;
        this.localIp = other.localIp;
        this.type = other.type;
        this.version = other.version;
    }

    /**
     * Shared by all instances; a prefix only affects objects constructed after it is added.
     */
    private static ArrayList<String> knownPrefixes = new ArrayList<>();

    public static void addKnownPrefix(String prefix) {
        PeerConnectivityInfoInternal.knownPrefixes.add(prefix);
    }

    public boolean isConnectable() {
        // A null type, which the Parcel constructor produces from -1, is neither UNDEFINED nor
        // SIMULATOR and so counts as connectable.
        return this.type != PlatformType.UNDEFINED && this.type != PlatformType.SIMULATOR;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getName() {
        return this.name;
    }

    public String getIp() {
        return this.ip;
    }

    public String getLocalIp() {
        return this.localIp;
    }

    public PlatformType getType() {
        return this.type;
    }

    public String getVersion() {
        return this.version;
    }

    @Override
    public int hashCode() {
        int result;
        // Hashes the address then the protocol ordinal, matching the two fields equals compares;
        // e.g. a null address gives 31, then 31 * 31 + ordinal = 961 + ordinal.
        result = ((this.address != null) ? this.address.hashCode() : 0) + 31;
        result = 31 * result + this.protocol.ordinal();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PeerConnectivityInfoInternal other = (PeerConnectivityInfoInternal) obj;
        if (this.address == null) {
            if (other.address != null)
                return false;
        } else if (!this.address.equals(other.address))
            return false;
        if (this.protocol != other.protocol) {
            return false;
        }
        return true;
    }

    public String getKey() {
        return buildKey(this.protocol, this.address);
    }

    public boolean isDiscovered() {
        return this.discovered;
    }

    public void setDiscovered(boolean discovered) {
        this.discovered = discovered;
    }

    public String getAddress() {
        return this.address;
    }

    public ConnectionTechnology getProtocol() {
        return this.protocol;
    }

    public static final String buildKey(ConnectionTechnology protocol, String address) {
        // Uses name(), e.g. NETCAST with address "aa:bb" gives "NETCAST__aa:bb".
        return String.format("%s__%s", protocol.name(), address);
    }

    /**
     * Read order must match writeToParcel: ssid, name, address, protocol ordinal, ip, localIp,
     * type ordinal, version, discovered. Unlike the main constructor, nulls are not replaced with
     * empty strings and prefixes are not applied.
     */
    protected PeerConnectivityInfoInternal(Parcel in) {
        this.ssid = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        int tmpProtocol = in.readInt();
        // -1 restores a null protocol; other values index values(), so enum declaration order is
        // part of the wire format.
        this.protocol = tmpProtocol == -1 ? null : ConnectionTechnology.values()[tmpProtocol];
        this.ip = in.readString();
        this.localIp = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : PlatformType.values()[tmpType];
        this.version = in.readString();
        this.discovered = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeInt(this.protocol == null ? -1 : this.protocol.ordinal());
        dest.writeString(this.ip);
        dest.writeString(this.localIp);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.version);
        // Discovered travels as 1 or 0, matching the == 1 test when read back.
        dest.writeInt(this.discovered ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PeerConnectivityInfoInternal { Address = " + this.address +
                ", Protocol = " + this.protocol +
                ", Discovered = " + this.discovered +
                ", SSID = " + this.ssid +
                ", Name = " + this.name +
                ", Ip = " + this.ip +
                ", LocalIp = " + this.localIp +
                ", Type = " + this.type +
                ", Version = " + this.version + " }";
    }
}
