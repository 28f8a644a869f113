/*
 * Handles incoming Firebase Cloud Messaging messages by reading the raw data bundle behind each
 * RemoteMessage. When the bundle carries notification keys but the message has no parsed
 * notification yet, it builds one from that bundle, so that the title can then be read from it.
 */
package com.renrevan.love.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // The raw bundle holds the keys the message arrived with, including the sender under
        // "from".
        Bundle data = remoteMessage.bundle;
        String from = data.getString("from");

        if (remoteMessage.getData().size() > 0) {
            Objects.toString(remoteMessage.getData());
        }

        // Build the notification from the raw bundle when it has not been parsed yet
        if (remoteMessage.notification == null && NotificationParams.isNotification(data)) {
            remoteMessage.notification = new RemoteMessage.Notification(new NotificationParams(data));
        }

        RemoteMessage.Notification notification = remoteMessage.notification;
        if (notification != null) {

            if (notification == null && NotificationParams.isNotification(data)) {
                remoteMessage.notification = new RemoteMessage.Notification(new NotificationParams(data));
            }
            String title = remoteMessage.notification.title;
        }
    }
}
