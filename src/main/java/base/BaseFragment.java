package base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/** Base of the app's sheet dialogs: w is the view that holds their `container` (the dialog's window, else the fragment's view). */
public class BaseFragment extends DialogFragment {
    public View w;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        w = getDialog() != null ? getDialog().getWindow().getDecorView() : getView();
    }
}
