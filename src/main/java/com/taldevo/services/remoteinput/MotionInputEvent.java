/*
 * Carries one motion sample: its input type, action, pointer list, last down time, timestamp and
 * the index of the pointer the action refers to. writeToParcel flattens it behind the leading type
 * token 2, and fromParcel rebuilds it from the remainder in exactly that field order. getPointers
 * and getLocations both return the list the constructor was given.
 */
package com.taldevo.services.remoteinput;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Touch, mouse or gamepad motion. Action (getFlags): 0 down, 1 move, 2 up, 3 hover move.
 * Field names match what MotionInputEventAdapter reads.
 */
public class MotionInputEvent extends LocationBasedEvent {

    public static class Pointer implements PointerLocation {
        public final float x;
        public final float y;
        /**
         * Gson reads and writes this field under the key locationID rather than id.
         */
        @SerializedName("locationID")
        public final int id;

        public Pointer(float x, float y, int id) {
            this.x = x;
            this.y = y;
            this.id = id;
        }

        @Override
        public String toString() {
            return "(" + x + "," + y + " id " + id + ")";
        }
    }

    private final int mInputType;
    private final ArrayList<Pointer> mLocations;
    private final int mInputAction;
    private final long mLastDownTime;
    private final long mTimestamp;
    private final int mPointerIndexForCurrentAction;

    public MotionInputEvent(int type, ArrayList<Pointer> locations, int action, long lastDownTime, long timestamp, int pointerIndexForCurrentAction) {
        mInputType = type;
        // The list is stored as passed, not copied, so later changes by the caller show through
        // the getters.
        mLocations = locations;
        mInputAction = action;
        mLastDownTime = lastDownTime;
        mTimestamp = timestamp;
        mPointerIndexForCurrentAction = pointerIndexForCurrentAction;
    }

    /**
     * Reads what writeToParcel writes after the type token 2, which InputEventCreator consumed.
     */
    public static InputEvent fromParcel(Parcel in) {
        int type = in.readInt();
        int action = in.readInt();
        long lastDownTime = in.readLong();
        long timestamp = in.readLong();
        int index = in.readInt();
        // The count sizes the list and bounds the loop; zero yields an empty pointer list.
        int count = in.readInt();
        ArrayList<Pointer> locations = new ArrayList<Pointer>(count);
        for (int i = 0; i < count; i++) {
            // Java evaluates arguments left to right, so x, y and id are read in the order
            // writeToParcel wrote them.
            locations.add(new Pointer(in.readFloat(), in.readFloat(), in.readInt()));
        }
        return new MotionInputEvent(type, locations, action, lastDownTime, timestamp, index);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Everything after this token is what fromParcel reads. For two pointers that is 4 + 4 + 8
        // + 8 + 4 + 4 = 32 bytes of fields and count, plus 2 × 12 bytes of pointers.
        out.writeInt(2);
        out.writeInt(mInputType);
        out.writeInt(mInputAction);
        out.writeLong(mLastDownTime);
        out.writeLong(mTimestamp);
        out.writeInt(mPointerIndexForCurrentAction);
        out.writeInt(mLocations.size());
        for (Pointer p : mLocations) {
            out.writeFloat(p.x);
            out.writeFloat(p.y);
            out.writeInt(p.id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return mInputType;
    }

    @Override
    public int getFlags() {
        return mInputAction;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    public long getLastDownTime() {
        return mLastDownTime;
    }

    public ArrayList<Pointer> getLocations() {
        return mLocations;
    }

    @Override
    public Collection<Pointer> getPointers() {
        return mLocations;
    }

    public int getPointerIndexForCurrentAction() {
        return mPointerIndexForCurrentAction;
    }

    @Override
    public String toString() {
        return String.format("MotionEvent, type:%d, action:%d, downTime:%d, timestamp:%d, index:%d, pointers:%s",
                mInputType, mInputAction, mLastDownTime, mTimestamp, mPointerIndexForCurrentAction, mLocations);
    }
}
