/*
 * Message codes the sleep machine's states switch on; the field names can serve as log names.
 */
package com.taldevo.utils;

/**
 * Names of SleepStateMachine's messages in its logs.
 */
class SleepLogRecord
{
    static final int QUIT = 1;
    static final int USER_PRESENT = 2;
    static final int SCREEN_OFF = 3;
    static final int LOCKED = 4;
    static final int UNLOCKED = 5;
    static final int CHARGING = 6;
    static final int IDLE = 7;
    /**
     * obj must be a Long.
     */
    static final int SET_SLEEP_DELAY = 8;
    static final int SLEEP_DELAY_PASSED = 9;
}
