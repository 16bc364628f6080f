/*
 * Parcelable creator that rebuilds a PeerId through its Parcel constructor and allocates PeerId
 * arrays.
 */
package com.taldevo.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class PeerIdCreator implements Parcelable.Creator<PeerId>
{
	@Override
	public PeerId createFromParcel(Parcel parcel)
	{
		return new PeerId(parcel);
	}

	@Override
	public PeerId[] newArray(int size)
	{
		return new PeerId[size];
	}
}
