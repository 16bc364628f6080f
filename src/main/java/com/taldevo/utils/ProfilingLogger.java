/*
 * Measures how long named actions take. markBegin stores the current uptime under a string key in
 * a static map shared by all callers. markEnd or markEndIfSlower removes that key and logs the
 * elapsed milliseconds, so each key must be begun and ended in pairs.
 */
package com.taldevo.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/**
 * Log completion times of named actions that depend on SystemClock.uptimeMillis()
 */
public class ProfilingLogger
{
    private static final String TAG = "ProfilingLogger";
    private static final boolean ENABLED = false;
    /**
     * Maps each open key to its start time. An entry lives from markBegin until the matching end
     * call.
     */
    private static final HashMap<String, Long> markTimes = new HashMap<String, Long>();
    
    public final static void markBegin(String msg)
    {
        // Reusing a key before its end is logged as an error, but the new start time still
        // overwrites the old one.
        if (markTimes.containsKey(msg))
        {
            Log.e(TAG, " ***************************** Critical error !!!!! tag was re-used before end was marked: " + msg);
        }
        markTimes.put(msg, SystemClock.uptimeMillis());
    }

    public final static void markEnd(String msg)
    {
        // A threshold of -1 logs every completed action, since any elapsed time of zero or more
        // exceeds it.
        markEndIfSlower(msg, -1);
    }

    public final static void markEndIfSlower(String msg, long minDurationMs)
    {
        if (!markTimes.containsKey(msg))
        {
            Log.e(TAG, " ***************************** Critical error !!!!! markEnd used without a matching markBegining: " + msg);
        } else
        {
            long start = markTimes.get(msg);
            long currentTime = SystemClock.uptimeMillis();
            final long diff = currentTime - start;
            // Example: a start at 1000 ms and an end at 1250 ms give diff 250. That is logged with
            // threshold 200 but not with threshold 300.
            if (diff > minDurationMs)
                Log.v(TAG, msg + " took " + diff + "ms");
            markTimes.remove(msg);
        }
    }
}
