// Stand-in for Firebase Messaging's RemoteMessage: a message built from a Bundle.
package messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class PushMessage {
    public final Bundle bundle;
    // Built from bundle on first need
    public PushNotification notification;

    public PushMessage(Bundle bundle) {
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
}
