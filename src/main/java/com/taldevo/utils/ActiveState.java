/*
 * State that, on entry, tells the owning machine's listener that sleep has ended.
 */
package com.taldevo.utils;

import com.android.internal.util.State;

class ActiveState extends State
{
    final SleepStateMachine owner;
    
    ActiveState(SleepStateMachine owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void enter()
    {
        owner.listener.onSleepExit();
    }
}
