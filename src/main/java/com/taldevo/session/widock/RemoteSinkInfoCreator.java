/*
 * Parcelable creator for RemoteSinkInfo. The raw Creator methods delegate to typed helpers that
 * call the Parcel constructor or allocate an array of the requested size.
 */
package com.taldevo.session.widock;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteSinkInfoCreator implements Parcelable.Creator {

  public RemoteSinkInfo fromParcel(Parcel source) {
    // Relies on RemoteSinkInfo's Parcel constructor reading fields in writeToParcel order.
    return new RemoteSinkInfo( source );
  }

  public RemoteSinkInfo[] createArray(int size) {
    return new RemoteSinkInfo[size];
  }

  @Override
  public Object createFromParcel(Parcel source) {
    return fromParcel( source );
  }

  @Override
  public Object[] newArray(int size) {
    return createArray( size );
  }
}
