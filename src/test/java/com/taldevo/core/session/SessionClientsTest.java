/*
 * Checks the messages that SessionManagerClient, ServerSessionManagerClient and
 * AuthenticationClient send to another app's session managers. playSessionManagers puts one
 * Messenger, running on its own HandlerThread, behind both bound components and starts the service
 * manager with both entries, so every client's requests land in received in send order. Each
 * message that has a replyTo is answered with the same what and with the shared sessionBinder
 * attached, and that is how SessionManagerClient obtains its binder. tearDown stops the service
 * manager and quits the thread after each test.
 */
package com.taldevo.core.session;

import static com.taldevo.os.servicemanager.ServiceManagerTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.taldevo.os.servicemanager.ManagedServiceStub;
import com.taldevo.os.servicemanager.ServiceManagerTestSupport;
import com.taldevo.utils.PeerId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceManagerTestSupport.ShadowServiceLists.class, ServiceManagerTestSupport.ShadowRunningServices.class})
public class SessionClientsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Written on the handler thread and read on the test thread, hence a copy-on-write list.
    private final List<Message> received = new CopyOnWriteArrayList<>();
    private final Binder sessionBinder = new Binder();
    private final HandlerThread thread = new HandlerThread("other_app");

    /** The session managers of the product's other app: they record each request and answer a replyTo. */
    private Messenger playSessionManagers() {
        thread.start();
        Messenger managers = new Messenger(new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the Looper recycles msg once handleMessage
                // returns.
                received.add(Message.obtain(msg));
                if (msg.replyTo != null) {
                    Message reply = Message.obtain(null, msg.what);
                    SessionManagerClient.attachBinder(reply, sessionBinder);
                    try {
                        msg.replyTo.send(reply);
                    } catch (RemoteException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        // Both names map to the same Messenger binder, so requests from every client end up in one
        // ordered list.
        for (String name : new String[] {"ClientSessionManager", "ServerSessionManager"}) {
            ComponentName component = new ComponentName("com.taldevo.other", "com.taldevo.other." + name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component,
                    new ManagedServiceStub() {
                        @Override
                        public void shutdown() {
                        }

                        @Override
                        public IBinder getBinder() {
                            return managers.getBinder();
                        }
                    });
        }
        // Each entry pairs a service key with a package/class component that matches one
        // registered above.
        ServiceManagerTestSupport.start("CLIENT_SESSION_MANAGER::com.taldevo.other/com.taldevo.other.ClientSessionManager",
                "SERVER_SESSION_MANAGER::com.taldevo.other/com.taldevo.other.ServerSessionManager");
        return managers;
    }

    @After
    public void tearDown() {
        ServiceManagerTestSupport.stop();
        thread.quit();
    }

    @Test
    public void sessionClientsSendWhatTheirServicesExpect() {
        Messenger managers = playSessionManagers();
        SessionManagerClient sessions = new SessionManagerClient(app);
        PeerId peer = new PeerId("192.168.49.1", "192.168.49.20");

        // startSession sends the peer in a Bundle under peerId and the second argument as arg1;
        // both are checked below.
        sessions.startSession(peer, 2);
        sessions.stopSession();
        // sessionBinder reaches the client only through a reply, so this shows that at least one
        // of its requests carried a replyTo.
        assertSame(sessionBinder, sessions.getBinder());
        new ServerSessionManagerClient(app).startServer();
        // AuthenticationClient is given the Messenger binder directly, not through the service
        // manager.
        AuthenticationClient auth = new AuthenticationClient(managers.getBinder());
        auth.sendError("wrong pin");
        auth.notifyCompleted();

        // The five client calls above produce six messages, so one of them sends two. The wait is
        // needed because the messages are handled on the other thread. The assertions then fix the
        // what codes in send order, and the error text is carried as obj.
        idleUntil(() -> received.size() == 6);
        assertEquals(3, received.get(0).what);
        assertEquals(2, received.get(0).arg1);
        assertEquals(peer, ((Bundle) received.get(0).obj).getParcelable("peerId"));
        assertEquals(4, received.get(1).what);
        assertEquals(16, received.get(2).what);
        assertEquals(1, received.get(3).what);
        assertEquals(5, received.get(4).what);
        assertEquals("wrong pin", received.get(4).obj);
        assertEquals(6, received.get(5).what);
    }
}
