/*
 * Creates an empty pack list together with its adapter, then starts a fresh PackLoadTask on every
 * resume and cancels it on pause, so loading only runs while the fragment is in the foreground.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

import java.util.ArrayList;

import stickers.AddPackListener;
import stickers.PackLoadTask;
import stickers.StickerPackAdapter;

/**
 * The store's first tab: the app's own packs, read from its provider by PackLoadTask; a row's add
 * button runs StickerPackClickListener's add flow with this fragment as target.
 */
public final class PackListFragment extends Fragment {
    public StickerPackAdapter adapter;
    public PackLoadTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView packList = (RecyclerView) inflater.inflate(R.layout.fb_activity_sticker_pack_list, container, false);
        packList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list and shows nothing until packs are loaded.
        adapter = new StickerPackAdapter(getActivity(), new ArrayList(), new AddPackListener(this, 0));
        packList.setAdapter(adapter);
        return packList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An AsyncTask can run only once, so each resume needs a new task instance.
        loadTask = new PackLoadTask(this);
        loadTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) also interrupts the background thread; onPause always follows onResume, so
        // loadTask has been set by then.
        loadTask.cancel(true);
    }
}
