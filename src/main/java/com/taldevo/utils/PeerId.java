package com.taldevo.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Identity of a peer: its unique id (an address or name) and the local context it was met in (a
 * technology or protocol name, or a local address).
 */
public class PeerId implements Parcelable
{
	public static final Parcelable.Creator<PeerId> CREATOR = new PeerIdCreator();

	private final String uniqueId;
	private final String localContext;

	public PeerId(String uniqueId, String localContext)
	{
		this.uniqueId = uniqueId;
		this.localContext = localContext;
	}

	public PeerId(Parcel in)
	{
		this(in.readString(), in.readString());
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

	public String getLocalContext()
	{
		return localContext;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(uniqueId);
		dest.writeString(localContext);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof PeerId)) {
			return false;
		}
		PeerId other = (PeerId) o;
		return Objects.equals(uniqueId, other.uniqueId) && Objects.equals(localContext, other.localContext);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(uniqueId, localContext);
	}

	@Override
	public String toString()
	{
		return "PeerId[" + uniqueId + ", " + localContext + "]";
	}
}
