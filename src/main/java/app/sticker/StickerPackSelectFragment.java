package app.sticker;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stickers.StickerLoadTask;
import base.BaseFragment;
import com.renrevan.love.R;

import java.util.ArrayList;

/**
 * Displays a list of sticker packs to pick one to add a sticker.
 */
public class StickerPackSelectFragment extends BaseFragment {

    /** The async task to perform the sticker loading until finished */
    public StickerLoadTask loadTask;

    /**
     * Creates an instance of this fragment.
     *
     * @param stickerUris  the list of sticker URIs to store as a new sticker pack
     * @return the instance
     */
    public static StickerPackSelectFragment newInstance(ArrayList<Uri> stickerUris) {
        StickerPackSelectFragment f = new StickerPackSelectFragment();

        Bundle arguments = new Bundle();
        // The URIs are kept in the arguments bundle, so they are still there when the fragment is
        // recreated.
        arguments.putParcelableArrayList("sticker_uris", stickerUris);
        f.setArguments(arguments);

        return f;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_sticker_pack_select, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(requireContext(),
                layoutManager.getOrientation()));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Add a footer to this fragment to be able to add a new sticker pack
        ViewGroup parent = rootView.findViewById(R.id.container);
        View footer = LayoutInflater.from(
                getContext()).inflate(R.layout.fragment_sticker_pack_select_footer, parent, false);
        parent.addView(footer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // requireArguments throws when no arguments were set. A bundle without "sticker_uris"
        // gives null, and that null is then passed to both the load task and the footer listener.
        ArrayList<Uri> stickerUris = requireArguments().getParcelableArrayList("sticker_uris");

        // Start to load the sticker packs to preview them
        loadTask = new StickerLoadTask(this, stickerUris, 1);
        // The task is kept in a field so onDismiss can cancel it.
        loadTask.execute();

        // Add the new sticker pack on click
        footer.findViewById(R.id.add_to_new_sticker_pack).setOnClickListener(
                new androidx.appcompat.widget.PackSelectClickListener(2, this, stickerUris));
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // cancel(true) may interrupt the background thread. loadTask is still null if
        // onActivityCreated never ran, which is why the check is there.
        super.onDismiss(dialog);

        // Stop loading sticker packs if it's necessary
        if (loadTask != null) loadTask.cancel(true);
    }
}
