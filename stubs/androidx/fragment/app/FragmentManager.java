// Stand-in for androidx.fragment.app.FragmentManager: wraps the framework android.app.FragmentManager.
package androidx.fragment.app;

import android.util.Log;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Checks only the log tag, not enableDebugLogging.
     */
    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
