/*
 * Checks that the app's manifest routes the Firebase messaging event to
 * MyFirebaseMessagingService, then hands that service two messages: one with notification keys and
 * one with only data. For each bundle the service is started through the event intent before
 * onMessageReceived is called directly.
 */
package com.renrevan.love.fcm;

import static org.junit.Assert.*;

import android.content.*;
import android.os.Bundle;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test public void messagesWithAndWithoutNotificationReachTheDeclaredService() {
        Context c = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(c.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(), c.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        Bundle data = new Bundle(); data.putString("from", "sender"); data.putString("pack", "hearts");
        Bundle noted = new Bundle(data); noted.putString("gcm.n.e", "1"); noted.putString("gcm.n.title", "New stickers");
        for (Bundle b : new Bundle[]{noted, data}) {
            MyFirebaseMessagingService s = Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(event).putExtras(b)).create().startCommand(0, 1).get();
            RemoteMessage m = new RemoteMessage(b);
            s.onMessageReceived(m);
            // Only the bundle carrying the notification keys yields a title ("New stickers"); the
            // data-only bundle must leave the notification null.
            assertEquals(b == noted ? "New stickers" : null, m.notification == null ? null : m.notification.title);
        }
    }
}
