/*
 * The Parcelable creator for PeerInfo. createFromParcel hands the parcel to PeerInfo's Parcel
 * constructor, and newArray returns a PeerInfo array of the requested size, so typed lists of
 * PeerInfo can be rebuilt from binder parcels.
 */
package com.taldevo.core.state;

import android.os.Parcel;
import android.os.Parcelable;

final class PeerInfoCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(final Parcel source)
  {
    return this.fromParcel(source);
  }
  
  public PeerInfo fromParcel(final Parcel source)
  {
    return new PeerInfo(source);
  }
  
  @Override
  public Object[] newArray(final int size)
  {
    return this.newPeerInfoArray(size);
  }
  
  public PeerInfo[] newPeerInfoArray(final int size)
  {
    return new PeerInfo[size];
  }
}
