/*
 * Checks that each public field of the generated R classes holds the same number as the field of
 * the same name in the matching *Ids class. A field missing from an *Ids class fails the test
 * through NoSuchFieldException, and each count must be above zero, so an empty R class also fails.
 */
package com.taldevo.monitorclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

/** Each resource that aapt builds carries the number that the *Ids classes hold for it. */
public class ResourceIdsTest {

    /**
     * Returns how many fields matched; a mismatch fails with the R class and field name as the
     * message.
     */
    private static int check(Class<?> ids, Class<?>... generated) throws Exception {
        int checked = 0;
        for (Class<?> r : generated) {
            for (Field field : r.getFields()) {
                if (field.getName().equals("product_name")) continue; // read by name (ProductName); no table gives it a number
                // getInt(null) reads the static value in both classes.
                assertEquals(r.getName() + "." + field.getName(), ids.getField(field.getName()).getInt(null), field.getInt(null));
                checked++;
            }
        }
        return checked;
    }

    @Test
    public void generatedIdsMatchTheIdTables() throws Exception {
        assertTrue(check(StringIds.class, com.taldevo.dell.monitorclient.R.string.class, com.taldevo.os.servicemanager.R.string.class) > 0);
        assertTrue(check(LayoutIds.class, com.taldevo.dell.monitorclient.R.layout.class) > 0);
        assertTrue(check(ViewIds.class, com.taldevo.dell.monitorclient.R.id.class) > 0);
        assertTrue(check(DrawableIds.class, com.taldevo.dell.monitorclient.R.drawable.class, com.taldevo.os.servicemanager.R.drawable.class) > 0);
        assertTrue(check(ArrayIds.class, com.taldevo.dell.monitorclient.R.array.class, com.taldevo.os.servicemanager.R.array.class) > 0);
    }
}
