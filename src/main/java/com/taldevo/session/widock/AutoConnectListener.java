/*
 * Receives connect and disconnect notices, delivered through DemoAutoConnectClient's handler.
 */
package com.taldevo.session.widock;

public interface AutoConnectListener {

    void onConnected();

    void onDisconnected();
}
