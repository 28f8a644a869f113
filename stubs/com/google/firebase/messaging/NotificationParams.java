// Stand-in for Firebase Messaging's NotificationParams: the notification keys ("gcm.n.*") of a message Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class NotificationParams {
    private final Bundle data;

    public NotificationParams(Bundle data) {
        this.data = data;
    }

    // "gcm.n.e" = "1" marks a message that carries a notification
    public static boolean isNotification(Bundle data) {
        return "1".equals(data.getString("gcm.n.e"));
    }

    public String getString(String key) {
        return data.getString("gcm.n." + key);
    }
}
