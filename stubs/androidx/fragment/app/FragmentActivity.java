// Stand-in for androidx.fragment.app.FragmentActivity: its fragments run on the framework FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // A new wrapper is made on each call, where AndroidX returns the same manager each time.
        return new FragmentManager(getFragmentManager());
    }
}
