/*
 * Callback fired when a connection has its reply, passing that connection's remote URI.
 */
package com.taldevo.rmi.server;

import java.net.URI;

interface UriListener {
    void onComplete(URI sourceUri);
}
