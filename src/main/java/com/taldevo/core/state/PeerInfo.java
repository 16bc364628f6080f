/*
 * A Parcelable value that pairs a PeerId with a Bundle of extra Parcelables. Each extra is stored
 * under its runtime class name, so at most one value is kept per class and it is fetched back by
 * class. of builds such a bundle, and getParcelable reads from it. Equality and hashing use only
 * the peer id, so two infos for the same peer are equal whatever their extras hold. In parcel form
 * the peer id is written first and the bundle after it.
 */
package com.taldevo.core.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.taldevo.utils.PeerId;

import java.util.Collection;

/**
 * A data class for a peer - contains its id and a bundle of extra data, keyed by class name
 */
public class PeerInfo implements Parcelable
{
	/**
	 * The binder stub and StateManager.State use this creator to rebuild PeerInfo lists from
	 * parcels.
	 */
	public static final Parcelable.Creator<PeerInfo> CREATOR = new PeerInfoCreator();
	
	private final PeerId peerId;
	
	private final Bundle extras;
	
	public static PeerInfo of(final PeerId id, final Parcelable... extras)
	{
		final Bundle bundle = new Bundle();
		for (final Parcelable parcelable : extras)
		{
			// Because the key is the class name, a later extra of the same class replaces an
			// earlier one; for example, of(id, a1, a2) with two values of the same class keeps
			// only a2.
			putParcelable(bundle, parcelable);
		}
		return new PeerInfo(id, bundle);
	}
	
	public PeerInfo(final PeerId peerId, final Bundle extras)
	{
		this.peerId = peerId;
		this.extras = extras;
	}
	
	public PeerId getPeerId()
	{
		return peerId;
	}
	
	public Bundle getExtras()
	{
		return extras;
	}
	
	public static void putParcelable(final Bundle bundle, final Parcelable parcelable)
	{
		bundle.putParcelable(parcelable.getClass().getName(), parcelable);
	}
	
	public static void putNullParcelable(final Bundle bundle, final Class clazz)
	{
		// This stores an explicit null under the class name, so the key exists but getParcelable
		// returns null for it.
		bundle.putParcelable(clazz.getName(), null);
	}
	
	public <T> T getParcelable(final Class<T> clazz)
	{
		// This returns null when nothing was stored under exactly this class's name. A value of a
		// subclass is stored under the subclass's own name, so it is not found here.
		return (T) extras.getParcelable(clazz.getName());
	}
	
	protected PeerInfo(final Parcel in)
	{
		peerId = new PeerId(in);
		// The bundle is read with this class's loader so that its Parcelable values can be
		// instantiated. The read order must match writeToParcel: the id first, then the bundle.
		extras = in.readBundle(PeerInfo.class.getClassLoader());
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		peerId.writeToParcel(dest, flags);
		dest.writeBundle(extras);
	}
	
	@Override
	public boolean equals(final Object o)
	{
		if (o == null || !(o instanceof PeerInfo))
		{
			return false;
		}
		// Only the id is compared, which keeps equals consistent with hashCode.
		return ((PeerInfo) o).getPeerId().equals(getPeerId());
	}
	
	@Override
	public int hashCode()
	{
		return peerId.hashCode();
	}
	
	@Override
	public String toString()
	{
		return String.format("PeerInfo{id=%s, bundle=%s}", peerId, extras.toString());
	}
	
	public static String describePeers(final Collection<PeerInfo> peers)
	{
		final StringBuilder builder = new StringBuilder();

		// For two peers the result is "peers(2): " followed by each PeerInfo string, with no
		// separator between them.
		builder.append(String.format("peers(%d): ", peers.size()));

		for (final PeerInfo peerInfo : peers)
			builder.append(peerInfo.toString());

		return builder.toString();
	}
}
