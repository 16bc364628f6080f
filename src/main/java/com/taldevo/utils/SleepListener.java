/*
 * Sleep lifecycle callbacks. ActiveState calls onSleepExit each time it is entered.
 */
package com.taldevo.utils;

import android.content.Context;

public interface SleepListener
{
    void onSleepInit(Context context, SleepStateMachine machine);
    void onSleepStop();
    void onSleepEnter();
    void onSleepExit();
}
