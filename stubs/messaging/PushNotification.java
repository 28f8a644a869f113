// Stand-in for Firebase Messaging's RemoteMessage.Notification: the title and body of a message's notification.
package messaging;

import push.NotificationParams;

public final class PushNotification {
    public final String title, body;

    public PushNotification(NotificationParams params) {
        title = params.getString("title");
        body = params.getString("body");
    }
}
