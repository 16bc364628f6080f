package com.taldevo.utils;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeerIdTest {

    @Test
    public void survivesAParcelRoundTripAndEqualsItsCopy() {
        PeerId id = new PeerId("02:11:22:33:44:55", "MIRACAST");
        Parcel parcel = Parcel.obtain();
        id.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        PeerId copy = PeerId.CREATOR.createFromParcel(parcel);

        assertEquals(id, copy);
        assertEquals(id.hashCode(), copy.hashCode());
        assertEquals("02:11:22:33:44:55", copy.getUniqueId());
        parcel.recycle();
    }
}
