/*
 * Answers the framework's user authorization requests: WifiP2pAdapter.initializeAutoPbc wraps this
 * handler in a dynamic proxy, and each proxied onUserAuthorizationRequest call asks the adapter's
 * listener whether to accept, then sends that answer back through authorizeConnection by
 * reflection.
 */
package com.taldevo.utils.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import com.taldevo.utils.Reflection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class AuthorizationHandler implements InvocationHandler {
    final WifiP2pAdapter adapter;
    AuthorizationHandler(WifiP2pAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public Object invoke(Object proxy, Method method, Object callArgs[]) {
        if (method.getName().equals("onUserAuthorizationRequest")) {
            // The second call argument is read as a String, given to the listener and then handed
            // back unchanged as the String parameter of authorizeConnection.
            boolean accept = adapter.listener.onUserAuthorizationRequired((String) callArgs[1]);
            Log.d("WifiP2pAdapter", "onUserAuthorizationRequest " + Boolean.toString(accept));
            Reflection.invokeMethodSafe(WifiP2pManager.class,
                    adapter.manager, "authorizeConnection", new Class<?>[]
                            {WifiP2pManager.Channel.class, boolean.class, String.class, WifiP2pManager.ActionListener.class},
                    adapter.channel, accept,  callArgs[1], new AuthorizeActionListener(this));
        }
        // Null is returned for every method, whether its name matched or not.
        return null;
    }
}
