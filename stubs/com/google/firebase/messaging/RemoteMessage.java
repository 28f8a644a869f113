// Stand-in for Firebase Messaging's RemoteMessage: a message built from a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    // Built from bundle on first need
    public Notification notification;

    /**
     * Only the bundle is kept: notification stays null until a caller assigns it, whereas the
     * library's getNotification() builds one from the notification keys.
     */
    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    // The string extras, without the "from" sender and the "google."/"gcm." keys of the transport
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm."))
                data.put(key, (String) value);
        }
        return data;
    }

    // The title of a message's notification.
    public static final class Notification {
        public final String title;

        public Notification(NotificationParams params) {
            title = params.getString("title");
        }
    }
}
