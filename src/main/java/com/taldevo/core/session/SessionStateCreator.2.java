package com.taldevo.core.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for WidockSessionState; the untyped overrides delegate to the typed helpers
 * that build single instances and arrays.
 */
final class SessionStateCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(final Parcel source)
  {
    return this.fromParcel(source);
  }
  
  public WidockSessionState fromParcel(final Parcel source)
  {
    return new WidockSessionState(source);
  }
  
  @Override
  public Object[] newArray(final int size)
  {
    return this.newSessionArray(size);
  }
  
  public WidockSessionState[] newSessionArray(final int size)
  {
    return new WidockSessionState[size];
  }
}
