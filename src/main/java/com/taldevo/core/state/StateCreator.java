/*
 * The Parcelable creator for StateManager.State. createFromParcel hands the parcel to State's
 * Parcel constructor, and newArray returns a State array of the requested size. State.copy relies
 * on it to rebuild a state from a rewound parcel.
 */
package com.taldevo.core.state;

import android.os.Parcel;
import android.os.Parcelable;

final class StateCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(final Parcel source)
  {
    return this.fromParcel(source);
  }
  
  public StateManager.State fromParcel(final Parcel source)
  {
    return new StateManager.State(source);
  }
  
  @Override
  public Object[] newArray(final int size)
  {
    return this.newStateArray(size);
  }
  
  public StateManager.State[] newStateArray(final int size)
  {
    return new StateManager.State[size];
  }
}
