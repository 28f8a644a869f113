/*
 * Stores the fragment's view in rootView once the activity is created; onActivityCreated runs
 * after onCreateView, so getView already returns the inflated view.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/** Base of the app's sheet dialogs: rootView is the view that holds their `container` (the fragment's view, also when shown as a dialog). */
public class BaseFragment extends DialogFragment {
    public View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
    }
}
