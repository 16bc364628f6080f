/*
 * Checked exception for connectivity failures, carrying a message and optionally the underlying
 * exception as its cause.
 */
package com.taldevo.connectivity.api;

public class ConnectivityException extends Exception {
    public ConnectivityException(String detailMessage) {
        super(detailMessage);
    }

    public ConnectivityException(String detailMessage, Exception ex) {
        super(detailMessage, ex);
    }
}
