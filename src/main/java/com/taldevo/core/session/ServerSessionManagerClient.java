/*
 * Looks up the SERVER_SESSION_MANAGER binder through the ServiceManagerClient2 singleton once, at
 * construction. It wraps that binder in a MessageSender, and startServer sends message 1 to it.
 */
package com.taldevo.core.session;

import android.content.Context;
import android.os.IBinder;
import android.os.Messenger;

import com.taldevo.os.servicemanager.ServiceManagerClient2;
import com.taldevo.utils.MessageSender;

public class ServerSessionManagerClient {

    private final MessageSender messenger;

    public ServerSessionManagerClient(Context context) {
        ServiceManagerClient2 smc = ServiceManagerClient2.getInstance();
        IBinder binder = smc.getService("SERVER_SESSION_MANAGER");
        messenger = new MessageSender(new Messenger(binder));
    }

    public void startServer() {
        // The reply that obtainReply returns is discarded.
        messenger.obtainReply(1);
    }
}
