// Stand-in for gson-rmi's Call (no registry serves gson-rmi): a method call to a Route, sent through the local
// RmiService; with a callback it is kept pending under a fresh id until the reply comes or it expires.
package com.google.code.gsonrmi.transport.rmi;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.transport.Message;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;

import java.net.URI;
import java.util.Collections;

public class Call {
    static final int DEFAULT_EXPIRY_SECONDS = 60;

    final Route target;
    final String method;
    final Object[] args;
    int expirySeconds = DEFAULT_EXPIRY_SECONDS;
    /** The id of the last send, so a resend replaces it in the pending table. */
    Integer id;
    long deadline;
    public Callback callback;

    public Call(Route target, String method, Object... args) {
        this.target = target;
        this.method = method;
        this.args = args == null ? new Object[0] : args;
    }

    public Call expire(int seconds) {
        expirySeconds = seconds;
        return this;
    }

    public Call callback(URI target, String method, Object... params) {
        callback = new Callback(new Route(target), method, params == null ? new Object[0] : params);
        return this;
    }

    public void send(Transport transport) {
        transport.send(new Message(null, Collections.singletonList(RmiService.SERVICE_ROUTE), new Parameter(this),
                RmiService.CONTENT_TYPE));
    }
}
