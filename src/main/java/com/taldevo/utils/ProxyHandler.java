/*
 * Gatekeeper handler behind SecureMessengerProxy. Its local Messenger delivers incoming calls
 * through sendMessageAtTime on the binder thread, so Binder's calling identity is still the remote
 * sender. Each message is checked there and then forwarded to the owner's target messenger or
 * rejected. Nothing is queued on this handler's own looper.
 */
package com.taldevo.utils;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

class ProxyHandler extends Handler
{
    final SecureMessengerProxy owner;

    public ProxyHandler(SecureMessengerProxy owner, Looper looper)
    {
        super(looper);
        this.owner = owner;

    }

    @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis)
        {
            // Authorized when system-UID callers are allowed and the caller is the system, or when
            // the call comes from this same process.
            boolean isAuthorized = (owner.allowSystemUid && Binder.getCallingUid() == android.os.Process.SYSTEM_UID);
            isAuthorized |= (android.os.Process.myPid() == Binder.getCallingPid());
            if (!isAuthorized)
            {
                // Otherwise fall back to the owner's permission, checked against the current
                // binder caller.
                isAuthorized = owner.context.checkCallingPermission(owner.permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (isAuthorized)
            {
                try
                {
                    owner.targetMessenger.send(msg);
                } catch (RemoteException e)
                {
                    throw new RuntimeException(e);
                }
            } else
            {
                final String msgStr = "Permission denied. Required permission: " + owner.permission;
                Log.e("SecureMessengerProxy", msgStr);
                // Without replyTo the sender can only be refused by an exception. With replyTo, it
                // instead receives a REPLY_WHAT message naming the required permission.
                if (msg.replyTo == null)
                {
                    throw new SecurityException(msgStr);
                } else
                {
                    owner.replyUnauthorized(msg);
                }
            }
            // Reports success in every non-throwing case, including refusals answered by a reply.
            return true;
        }

}
