/*
 * Gson TypeAdapter that reads a MotionInputEvent from a JSON object. read delegates to readEvent,
 * which walks the object's fields in any order, collects the pointer array and the scalar fields,
 * and skips unknown names with skipValue. It builds the event only after the whole object has been
 * consumed. A JSON null becomes a null event.
 */
package com.taldevo.services.remoteinput;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

public class MotionInputEventAdapter extends TypeAdapter<MotionInputEvent> {

    public MotionInputEventAdapter() {
    }

    @Override
    public MotionInputEvent read(JsonReader in)
            throws IOException {
        return readEvent(in);
    }

    @Override
    public void write(JsonWriter out, MotionInputEvent value)
            throws IOException {
        writeEvent(out, value);
    }

    public void writeEvent(JsonWriter out, MotionInputEvent value) throws IOException {
        out.nullValue();
    }

    public MotionInputEvent readEvent(JsonReader in) throws IOException {
        if(in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Sentinels for absent fields: a missing mInputType makes the method return null, while
        // the others reach the MotionInputEvent constructor as -1 or -2.
        int mInputType = Integer.MIN_VALUE;
        int mInputAction = -1;
        long mLastDownTime = -1;
        long mTimestamp = -1;
        int mPointerIndexForCurrentAction = -2;
        // Stays null when mLocations is absent, so the event is then built with a null pointer
        // list.
        ArrayList<MotionInputEvent.Pointer> locationList = null;
        // Pointer values carry over between array entries
        int locationID = 0;
        float x = Float.MIN_VALUE, y = Float.MIN_VALUE;
        in.beginObject();
        while (in.hasNext()) {
            String fieldName = in.nextName();
            if ("mLocations".equals(fieldName)) {
                // A repeated mLocations field replaces the earlier list instead of appending to
                // it.
                locationList = new ArrayList<MotionInputEvent.Pointer>();
                in.beginArray();
                while (in.hasNext()) {
                    in.beginObject();
                    while (in.hasNext()) {
                        String pointerField = in.nextName();
                        if ("locationID".equals(pointerField)) {
                            locationID = in.nextInt();
                        } else if ("x".equals(pointerField)) {
                            x = (float) in.nextDouble();
                        } else if ("y".equals(pointerField)) {
                            y = (float) in.nextDouble();
                        } else {
                            in.skipValue();
                        }
                    }

                    in.endObject();
                    // Example: entries {locationID:1,x:10,y:20} then {x:15} yield pointers
                    // (10,20,1) and (15,20,1), since y and locationID keep the previous entry's
                    // values; a first entry without x gets Float.MIN_VALUE.
                    locationList.add(new MotionInputEvent.Pointer(x, y, locationID));
                }
                in.endArray();
            } else if ("mInputType".equals(fieldName)) {
                mInputType = in.nextInt();
            } else if ("mInputAction".equals(fieldName)) {
                mInputAction = in.nextInt();
            } else if ("mLastDownTime".equals(fieldName)) {
                mLastDownTime = in.nextLong();
            } else if ("mTimestamp".equals(fieldName)) {
                mTimestamp = in.nextLong();
            } else if ("mPointerIndexForCurrentAction".equals(fieldName)) {
                mPointerIndexForCurrentAction = in.nextInt();
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        // The object has already been consumed here, so returning null still leaves the reader
        // positioned after it.
        if (mInputType == Integer.MIN_VALUE)
            return null;
        MotionInputEvent mie = new MotionInputEvent(mInputType, locationList, mInputAction, mLastDownTime, mTimestamp, mPointerIndexForCurrentAction);
        Log.d("RMIRMI", "read motion Event " + mie);
        return mie;
    }
}
