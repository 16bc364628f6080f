/*
 * Checks that ClientSessionManagerRmiController calls startSession on a peer's
 * "server_session_manager" RMI service on port 6407 and reports the result through an RmiCallback.
 * The peer is a real RmiServer that start() launches before asking the controller to start a
 * session. SessionManager and the callback both write to one queue, so the test sees the remote
 * call and the callback report in order. @After stops the session and then tears down the server.
 */
package com.taldevo.session.client;

import static org.junit.Assert.assertEquals;

import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.transport.rmi.RmiError;
import com.taldevo.connectivity.api.PeerConnInfo;
import com.taldevo.core.state.PeerInfo;
import com.taldevo.rmi.server.RmiServer;
import com.taldevo.rmi2.RmiCallback;
import com.taldevo.utils.PeerId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.taldevo.rmi.client.RmiClientTest;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClientSessionManagerRmiControllerTest {

    /**
     * Holds the remote startSession call and the callback reports in the order they happened.
     */
    final BlockingQueue<String> got = new LinkedBlockingQueue<>();
    /**
     * The controller is expected to reach the peer on 6407, so the server is bound there.
     */
    final RmiServer peer = new RmiServer(6407, RuntimeEnvironment.getApplication());
    final ClientSessionManagerRmiController controller = new ClientSessionManagerRmiController(RuntimeEnvironment.getApplication());

    public class SessionManager {
        @RMI
        public boolean startSession(String screenId, int requestId) {
            // Returns true, since add on an unbounded queue succeeds.
            return got.add("startSession " + screenId + " " + requestId);
        }
    }

    final RmiCallback callback = new RmiCallback() {
        @Override public void onStateChanged(int state) { got.add("state " + state); }
        @Override public void onError(int errCode) { got.add("error " + errCode); }
    };

    @After
    public void tearDown() {
        controller.stopSession();
        peer.tearDown();
    }

    private void start(int requestId) throws Exception {
        // This local id, stored in the extras under the LOCAL_ID key, is what arrives as screenId
        // in startSession.
        PeerId local = new PeerId("screen-7", "ctx");
        // The peer's address is the host the RMI tests use to reach a local server.
        PeerInfo info = PeerInfo.of(new PeerId("peer", "ctx"), new PeerConnInfo(InetAddress.getByName(RmiClientTest.serverHost()),
                InetAddress.getLoopbackAddress(), PeerConnInfo.TYPE_NETCAST, "peer", NetworkInfo.State.CONNECTED));
        info.getExtras().putParcelable("com.taldevo.connectivity.extra.LOCAL_ID", local);
        // The server is started before startSession, so the controller's call has something to
        // connect to.
        peer.start();
        controller.startSession(info, requestId, callback);
    }

    @Test
    public void startsTheSessionOnThePeerAndReportsTheRequest() throws Exception {
        peer.addService("server_session_manager", new SessionManager());
        start(42);
        assertEquals("startSession " + new PeerId("screen-7", "ctx") + " 42", got.poll(10, TimeUnit.SECONDS));
        // On success the callback reports the request id, 42, as its state.
        assertEquals("state 42", got.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aPeerWithoutTheSessionManagerGivesItsErrorCode() throws Exception {
        start(3);
        // No service was added, so the remote call fails and onError gets the TARGET_NOT_FOUND
        // code.
        assertEquals("error " + RmiError.TARGET_NOT_FOUND.code, got.poll(10, TimeUnit.SECONDS));
    }
}
