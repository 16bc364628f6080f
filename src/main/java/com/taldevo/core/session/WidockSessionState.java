/*
 * Parcelable holding one beaming flag, written as the int 1 or 0. equals and hashCode both depend
 * only on that flag, so equal objects always hash alike.
 */
package com.taldevo.core.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents Widock Session.
 */
public class WidockSessionState implements Parcelable {
  public static final Parcelable.Creator<WidockSessionState> CREATOR = new SessionStateCreator();

  private final boolean beaming;

  public WidockSessionState(boolean beaming) {
    this.beaming = beaming;
  }

  public boolean isBeaming() {
    return beaming;
  }

  protected WidockSessionState(Parcel in) {
    // Only 1 reads back as true. Any other int, for example 2, reads as false.
    beaming = in.readInt() == 1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(beaming ? 1:0);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    WidockSessionState that = (WidockSessionState) o;

    return beaming == that.beaming;
  }

  @Override
  public int hashCode() {
    return beaming ? 1 : 0;
  }

  @Override
  public String toString() {
    // The label printed is mIsBeaming, although the field is named beaming.
    return "WidockSessionState{" +
        "mIsBeaming=" + beaming +
        '}';
  }
}
