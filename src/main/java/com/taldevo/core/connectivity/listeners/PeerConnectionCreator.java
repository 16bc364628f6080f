/*
 * Parcelable.Creator for PeerConnection. The untyped interface methods delegate to typed helpers
 * that rebuild an instance through PeerConnection's Parcel constructor or allocate an array.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Parcel;
import android.os.Parcelable;

final class PeerConnectionCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createPeerConnection(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newPeerConnectionArray(size);
	}

	public PeerConnection createPeerConnection(Parcel in) {
		return new PeerConnection(in);
	}

	public PeerConnection[] newPeerConnectionArray(int size) {
		// The returned array has size slots, all null.
		return new PeerConnection[size];
	}
}
