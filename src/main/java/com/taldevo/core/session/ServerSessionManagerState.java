/*
 * Parcelable holding a single int state, meant to be STATE_STOPPED or STATE_RUNNING. No value is
 * validated, so any int round-trips unchanged.
 */
package com.taldevo.core.session;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerSessionManagerState implements Parcelable {
    public static final int STATE_STOPPED = 1;
    public static final int STATE_RUNNING = 2;

    public static final String ACTION_STATE_CHANGED = "com.taldevo.core.session"
            + ".action.SERVER_SESSION_MANAGER_STATE_CHANGED";

    public final int state;

    public ServerSessionManagerState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single int written here is the only thing the Parcel constructor reads back.
        dest.writeInt(this.state);
    }

    public ServerSessionManagerState(Parcel in) {
        this.state = in.readInt();
    }

    public static final Parcelable.Creator<ServerSessionManagerState> CREATOR
            = new ServerSessionManagerStateCreator();
}
