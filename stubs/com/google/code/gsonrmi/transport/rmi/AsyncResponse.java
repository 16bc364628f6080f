// Stand-in for gson-rmi's AsyncResponse (no registry serves gson-rmi): returned by an @RMI method, it holds
// back the reply until send(result, transport); send may come before the request is bound.
package com.google.code.gsonrmi.transport.rmi;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcResponse;
import com.google.code.gsonrmi.transport.Message;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;

import java.util.Collections;

public class AsyncResponse {
    private Route replySrc;
    private Route replyDest;
    private Integer id;
    private Transport boundTransport;
    private boolean hasResult;
    private Object result;
    private Transport resultTransport;

    public AsyncResponse() {
    }

    public synchronized void send(Object result, Transport transport) {
        this.result = result;
        this.resultTransport = transport;
        hasResult = true;
        flush();
    }

    synchronized void bind(Route src, Route dest, Integer id, Transport transport) {
        replySrc = src;
        replyDest = dest;
        this.id = id;
        boundTransport = transport;
        flush();
    }

    private void flush() {
        if (!hasResult || boundTransport == null) {
            return;
        }
        Transport t = resultTransport != null ? resultTransport : boundTransport;
        if (id != null && replyDest != null) {
            t.send(new Message(replySrc, Collections.singletonList(replyDest),
                    new Parameter(new RpcResponse(new Parameter(result), null, id)), RmiService.CONTENT_TYPE));
        }
        hasResult = false;
        result = null;
        boundTransport = null;
    }
}
