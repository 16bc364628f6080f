/*
 * Tests SecureMessengerProxy, which stands in front of a target Messenger and forwards a message
 * only when the caller is allowed. The caller is changed through ShadowBinder's calling pid and
 * uid, and the permission is granted partway through. The one messenger therefore sees an allowed
 * call, refused calls, and then an allowed call again. The target handler records the what codes
 * it receives, and a reply handler records the answers.
 */
package com.taldevo.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class SecureMessengerProxyTest {

    @Test
    public void forwardsPermittedCallersAndAnswersOthersWithThePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> forwarded = new ArrayList<>();
        List<Message> replies = new ArrayList<>();
        Handler target = new Handler(getMainLooper(), msg -> forwarded.add(msg.what));
        SecureMessengerProxy proxy = new SecureMessengerProxy(app, new Messenger(target), "com.example.ACCESS", false);
        proxy.start();
        Messenger messenger = proxy.getMessenger();

        // Sent with the default calling identity, this process itself, so it is forwarded.
        messenger.send(Message.obtain(null, 1));
        // From here on the caller is another process with the system uid and, until the grant,
        // without the permission.
        ShadowBinder.setCallingPid(Process.myPid() + 1);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        Message refused = Message.obtain(null, 2);
        // Message.obtain(msg) copies the reply, because the delivered message is recycled once
        // handling ends. A refused message that has a replyTo gets an answer naming the
        // permission.
        refused.replyTo = new Messenger(new Handler(getMainLooper(), msg -> replies.add(Message.obtain(msg))));
        messenger.send(refused);
        // With no replyTo, the refusal reaches the sender as a SecurityException.
        assertThrows(SecurityException.class, () -> messenger.send(Message.obtain(null, 3)));
        // After the grant the same caller is forwarded, so the permission is checked on each
        // message rather than once.
        shadowOf(app).grantPermissions("com.example.ACCESS");
        messenger.send(Message.obtain(null, 4));
        shadowOf(getMainLooper()).idle();
        proxy.stop();

        assertEquals(List.of(1, 4), forwarded);
        assertEquals(SecureMessengerProxy.REPLY_WHAT, replies.get(0).what);
        assertEquals("com.example.ACCESS", ((Bundle) replies.get(0).obj).getString(SecureMessengerProxy.PERMISSION_KEY));
    }
}
