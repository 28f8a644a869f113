// Stand-in for androidx.fragment.app.DialogFragment: the framework android.app.DialogFragment, shown through the FragmentManager stand-in.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    public final FragmentActivity requireActivity() {
        if (getActivity() == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return (FragmentActivity) getActivity();
    }

    public final Context requireContext() {
        if (getContext() == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return getContext();
    }

    public final Bundle requireArguments() {
        if (getArguments() == null) throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        return getArguments();
    }
}
