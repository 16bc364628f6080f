/*
 * Contract for objects that turn a NanoHTTPD session into an HTTP response.
 */
package com.taldevo.rmi.server;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

public interface HttpHandler {
    Response serve(IHTTPSession session);
}
