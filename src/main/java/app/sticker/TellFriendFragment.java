/*
 * Inflates the tell_friend layout and hands clicks on its tell_friend view to a
 * DelegateClickListener, built with this fragment and code 8.
 */
package app.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseFragment;
import com.renrevan.love.R;
import base.DelegateClickListener;

/**
 * Shows the view for telling a friend about the app.
 */
public class TellFriendFragment extends BaseFragment {

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tell_friend, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set in onViewCreated because the view from onCreateView has to exist
        // before its child can be found.
        view.findViewById(R.id.tell_friend).setOnClickListener(new DelegateClickListener(this, 8));
    }
}
