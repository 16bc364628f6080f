package com.taldevo.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Bundle that travels in a Parcel and is only read after it arrives.
 */
public class ImmutableBundle implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new ImmutableBundleCreator();

    private final Bundle bundle;

    ImmutableBundle(Parcel in)
    {
        bundle = in.readBundle(ImmutableBundle.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeBundle(bundle);
    }
}
