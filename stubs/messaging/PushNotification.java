// Stand-in for Firebase Messaging's RemoteMessage.Notification: the title of a message's notification.
package messaging;

import push.NotificationParams;

public final class PushNotification {
    public final String title;

    public PushNotification(NotificationParams params) {
        title = params.getString("title");
    }
}
