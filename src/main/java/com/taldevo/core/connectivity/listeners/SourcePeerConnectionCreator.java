/*
 * Parcelable.Creator for SourcePeerConnection. The untyped interface methods delegate to typed
 * helpers that call SourcePeerConnection's Parcel constructor or allocate an array.
 */
package com.taldevo.core.connectivity.listeners;

import android.os.Parcel;
import android.os.Parcelable;

final class SourcePeerConnectionCreator implements Parcelable.Creator {          @Override
	public Object createFromParcel(Parcel source) {
		return createSourcePeerConnection(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSourcePeerConnectionArray(size);
	}

	public SourcePeerConnection createSourcePeerConnection(Parcel in) {
		return new SourcePeerConnection(in);
	}

	public SourcePeerConnection[] newSourcePeerConnectionArray(int size) {
		// The returned array has size slots, all null.
		return new SourcePeerConnection[size];
	}
}
