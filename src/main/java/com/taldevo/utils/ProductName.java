/*
 * Looks up the string resource named product_name in the context's own package at run time and
 * returns its text.
 */
package com.taldevo.utils;

import android.content.Context;

public class ProductName
{
    private static final String PRODUCT_NAME_RES = "product_name";

    public static String getProductName(Context context)
    {
        int resourceId = context.getResources().getIdentifier(PRODUCT_NAME_RES, "string",
                context.getPackageName());
        // getIdentifier returns 0 when no such resource exists, so there is no default value.
        if (resourceId == 0)
            throw new IllegalStateException(PRODUCT_NAME_RES + " is missing in resource XMLs");
        return context.getResources().getString(resourceId);
    }
}
