/*
 * Writes a message at debug level to the Android log under a tag.
 */
package com.taldevo;

import android.util.Log;

/**
 * Project debug log.
 */
public class TaldevoLog
{
    public static void log(String tag, String msg)
    {
        Log.d(tag, msg);
    }
}
