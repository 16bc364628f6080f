package com.taldevo.utils;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

/**
 * Binders carried in Bundles, and the quitting of a looper.
 */
public class BundleBinders
{
    /**
     * Nothing to prepare: Bundle carries binders itself on every supported release.
     */
    public static void init()
    {
    }

    public static void putBinder(Bundle bundle, String key, IBinder binder)
    {
        bundle.putBinder(key, binder);
    }

    /**
     * @return the binder under key, or null when the bundle is null or has none
     */
    public static IBinder getBinder(Bundle bundle, String key)
    {
        return bundle == null ? null : bundle.getBinder(key);
    }

    /**
     * Quits the looper once the messages already due are handled.
     */
    public static void quitLooper(Looper looper)
    {
        looper.quitSafely();
    }
}
