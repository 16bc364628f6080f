package com.taldevo.utils;

import android.os.Looper;
import android.os.Message;

import com.android.internal.util.IState;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the project's hierarchical state machines: the platform machine, with message names
 * for its logs taken from the constants of {@link #getLogClass()} and public helpers for the
 * states that live in their own files.
 */
public class StateMachine extends com.android.internal.util.StateMachine
{
    protected StateMachine(String name)
    {
        super(name);
    }

    protected StateMachine(String name, Looper looper)
    {
        super(name, looper);
    }

    /**
     * @return the class whose static int constants name this machine's messages in logs
     */
    protected Class getLogClass()
    {
        return getClass();
    }

    /**
     * @return the name of the static int constant of {@link #getLogClass()} equal to what, or null
     */
    @Override
    public String getWhatToString(int what)
    {
        for (Field field : getLogClass().getDeclaredFields()) {
            if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (field.getInt(null) == what) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // not readable: not a name
            }
        }
        return null;
    }

    /**
     * @return the name of what for logs, or its number when it has none
     */
    public String getMessageName(int what)
    {
        String name = getWhatToString(what);
        return name != null ? name : String.valueOf(what);
    }

    public void sendWhat(int what)
    {
        sendMessage(what);
    }

    public void sendWhat(int what, int arg1)
    {
        sendMessage(what, arg1);
    }

    public void sendWhat(int what, Object obj)
    {
        sendMessage(what, obj);
    }

    public void sendWhatDelayed(int what, long delayMillis)
    {
        sendMessageDelayed(what, delayMillis);
    }

    public void sendUrgent(int what, Object obj)
    {
        sendMessageAtFrontOfQueue(what, obj);
    }

    public void cancelWhat(int what)
    {
        removeMessages(what);
    }

    public void cancelDeferred(int what)
    {
        removeDeferredMessages(what);
    }

    public void changeState(IState state)
    {
        transitionTo(state);
    }
}
