package com.renrevan.love.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import push.NotificationParams;

import java.util.Objects;

import messaging.PushMessage;
import messaging.PushNotification;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public final void onMessageReceived(PushMessage remoteMessage) {
        Bundle data = remoteMessage.bundle;
        String from = data.getString("from");

        if (remoteMessage.getData().size() > 0) {
            Objects.toString(remoteMessage.getData());
        }

        // Build the notification from the raw bundle when it has not been parsed yet
        if (remoteMessage.notification == null && NotificationParams.isNotification(data)) {
            remoteMessage.notification = new PushNotification(new NotificationParams(data));
        }

        PushNotification notification = remoteMessage.notification;
        if (notification != null) {

            if (notification == null && NotificationParams.isNotification(data)) {
                remoteMessage.notification = new PushNotification(new NotificationParams(data));
            }
            String title = remoteMessage.notification.title;
        }
    }
}
