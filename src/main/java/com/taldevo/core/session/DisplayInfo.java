/*
 * Immutable Parcelable value holding a remote display's width, height, density and orientation.
 * writeToParcel and the Parcel constructor must use the same field order: int, int, float, int.
 * CREATOR is a DisplayInfoCreator, which calls the Parcel constructor. equals and hashCode cover
 * all four fields.
 */
package com.taldevo.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DisplayInfo implements Parcelable {
    public static final String ACTION_REMOTE_DISPLAY_INFO_CHANGED =
            "com.taldevo.core.session.action.REMOTE_DISPLAY_INFO_CHANGED";

    public final int width;
    public final int height;
    public final float density;
    public final int orientation;

    public DisplayInfo(int width, int height, float density, int orientation) {
        this.width = width;
        this.height = height;
        this.density = density;
        this.orientation = orientation;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeFloat(this.density);
        dest.writeInt(this.orientation);
    }

    /**
     * Android finds the creator through this exact field name, CREATOR.
     */
    public static final Parcelable.Creator<DisplayInfo> CREATOR = new DisplayInfoCreator();

    /**
     * Reading in a different order from writeToParcel would shift every later field. For example,
     * density would be read from height's bytes.
     */
    public DisplayInfo(Parcel source) {
        this.width = source.readInt();
        this.height = source.readInt();
        this.density = source.readFloat();
        this.orientation = source.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayInfo that = (DisplayInfo) o;

        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f. This
        // agrees with the boxed Float hash that Objects.hash uses.
        return Float.compare(that.density, density) == 0 &&
                height == that.height &&
                orientation == that.orientation &&
                width == that.width;

    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height, density, orientation);
    }

    @Override
    public String toString() {
        return "DisplayInfo{" +
                "width=" + width +
                ", height=" + height +
                ", density=" + density +
                ", orientation=" + orientation +
                '}';
    }
}
