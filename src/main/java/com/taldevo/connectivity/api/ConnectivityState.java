/*
 * Snapshot of connectivity with no setters: the status, an optional error and message, the active
 * peer and a time since discovery started, passed between processes as a Parcelable. writeToParcel
 * and the Parcel constructor must stay field-for-field in the same order; enums travel as ordinals
 * with -1 for null, and the peer as a presence flag followed by its own parcel. CREATOR delegates
 * to ConnectivityStateCreator, which calls the Parcel constructor.
 */
package com.taldevo.connectivity.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldevo.utils.PeerId;

/**
 * Object representing the current connectivity state.
 */
public class ConnectivityState implements Parcelable {

    public static final int VERSION = 1;
    private String errorMessage;
    private ConnectivityError error;
    private ConnectivityStatus state;
    private PeerId activePeerId;
    private long timeSinceDiscoveryStart;

    public ConnectivityState(String errorMessage, ConnectivityError error,
                             ConnectivityStatus status, PeerId activePeerId,
                             long timeSinceDiscoveryStart) {
        this.errorMessage = errorMessage;
        this.error = error;
        this.state = status;
        this.activePeerId = activePeerId;
        this.timeSinceDiscoveryStart = timeSinceDiscoveryStart;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ConnectivityError getError() {
        return error;
    }

    public ConnectivityStatus getState() {
        return state;
    }

    public PeerId getActivePeerId() {
        return activePeerId;
    }

    public long getTimeSinceDiscoveryStart() {
        return timeSinceDiscoveryStart;
    }

    protected ConnectivityState(Parcel in) {
        errorMessage = in.readString();
        int tmpError = in.readInt();
        // Maps the ordinal back through values(); -1 restores null, and e.g. 1 becomes
        // DISCOVERY_ERROR.
        error = tmpError == -1 ? null : ConnectivityError.values()[tmpError];
        int tmpState = in.readInt();
        // Same scheme for the status; e.g. 5 becomes CONNECTED.
        state = tmpState == -1 ? null : ConnectivityStatus.values()[tmpState];
        // A nonzero flag means a PeerId parcel follows; it has to be consumed before the long is
        // read or every later offset shifts.
        if (in.readInt() != 0) {
            activePeerId = new PeerId(in);
        } else {
            activePeerId = null;
        }
        timeSinceDiscoveryStart = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMessage);
        // Ordinals tie the wire format to enum declaration order on both sides.
        dest.writeInt(error != null ? error.ordinal() : -1);
        dest.writeInt(state != null ? state.ordinal() : -1);
        // The presence flag lets the reader tell a null peer apart without attempting to read a
        // PeerId.
        if (activePeerId != null) {
            dest.writeInt(1);
            activePeerId.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeLong(timeSinceDiscoveryStart);
    }

    public static final Creator<ConnectivityState> CREATOR = new ConnectivityStateCreator();

    @Override
    public String toString() {
        // Null fields print as empty strings rather than "null".
        return String.format("ConnectivityState {errorMessage=%s, error=%s, state=%s, " +
                        "timeSinceDiscoveryStart=%s, activePeerId=%s}", errorMessage != null ?
                        errorMessage.toString() : "", error != null ? error.toString() : "",
                state != null ? state.toString() : "", timeSinceDiscoveryStart,
                activePeerId != null ? activePeerId.toString() : "");
    }
}
