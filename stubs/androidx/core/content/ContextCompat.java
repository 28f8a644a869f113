// Stand-in for androidx.core.content.ContextCompat: the permission check, handed to the framework Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
