package com.taldevo.utils;

import android.content.Context;
import android.os.Messenger;
import android.util.Log;

import com.android.internal.util.State;

/**
 * State machine that receives indications about the user activity on the<br>
 * device and notifies a {@link SleepListener}.
 */
public class SleepStateMachine extends StateMachine
{

    static final String TAG = SleepStateMachine.class.getSimpleName();
    private static final int TIMEOUT_MS = 2000;

    final Context context;
    final SleepListener listener;
    long sleepDelayMs;

    @Override
    protected Class getLogClass()
    {
        return SleepLogRecord.class;
    }

    /**
     * States are wired in the constructor. Idle and quitting are top-level; ActiveState is under
     * RootActiveState, and waiting and sleeping are under ActiveState.
     */
    private State stateIdle = new IdleState(this);
    private State stateRootActive = new RootActiveState(this);
    private State stateActive = new ActiveState(this);
    
    State stateWaiting = new WaitingState(this);
    
    State stateSleeping = new SleepingState(this);
    
    State stateAwake = new AwakeState(this);

    State stateQuitting = new QuittingState(this, SleepLogRecord.QUIT);
    
    public SleepStateMachine(Context context, SleepListener listener, long sleepTimeMs)
    {
        // States must be added before setInitialState and start. The machine runs before the
        // constructor returns, so messages can be handled while the caller is still constructing.
        super(TAG);
        this.context = context;
        this.listener = listener;
        sleepDelayMs = sleepTimeMs;
        addState(stateIdle);
        addState(stateRootActive);
        // Entering waiting or sleeping from outside this subtree first enters ActiveState, which
        // calls onSleepExit.
        addState(stateActive, stateRootActive);
        addState(stateWaiting, stateActive);
        addState(stateSleeping, stateActive);
        addState(stateAwake, stateRootActive);
        addState(stateQuitting);

        setInitialState(stateIdle);
        start();
        Log.d(TAG, "State machine started, time to enable sleep=" + sleepDelayMs);
    }

    /**
     * Notify a user present message
     */
    public void notifyUserPresent()
    {
        // Codes 2 to 8 are sent from these notify methods; notifyRemote goes through
        // MessageSender.
        sendMessage(SleepLogRecord.USER_PRESENT);
    }

    /**
     * Notify that the screen is off
     */
    public void notifyScreenOff()
    {
        sendMessage(SleepLogRecord.SCREEN_OFF);
    }

    /**
     * Notify that the keyguard is showing
     */
    public void notifyLocked()
    {
        sendMessage(SleepLogRecord.LOCKED);
    }

    /**
     * Notify that the keyguard has hidden
     */
    public void notifyUnlocked()
    {
        sendMessage(SleepLogRecord.UNLOCKED);
    }

    public void notifyIdle()
    {
        sendMessage(SleepLogRecord.IDLE);
    }

    public void notifyCharging()
    {
        sendMessage(SleepLogRecord.CHARGING);
    }

    public void setSleepDelay(long newDelayMs)
    {
        // Goes through the message queue rather than writing sleepDelayMs directly, so it stays
        // ordered with the other notifications.
        sendMessage(SleepLogRecord.SET_SLEEP_DELAY, Long.valueOf(newDelayMs));
    }
    
    public void notifyRemote()
    {
        new MessageSender( new Messenger(getHandler()) ).obtainReply(SleepLogRecord.QUIT);
    }
 
}
