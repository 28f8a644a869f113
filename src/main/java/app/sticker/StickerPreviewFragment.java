package app.sticker;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renrevan.love.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Displays a stickers as a single image and provides the way to delete a sticker from the
 * sticker pack or to send it.
 */
public class StickerPreviewFragment extends DialogFragment {
    /** The index of the delete action */
    static final int ACTION_REMOVE = 0;

    /** The index of the send action */
    static final int ACTION_SEND = 1;

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_preview, container);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getString returns null when "sticker_file" is absent, and new File(null) then throws
        // NullPointerException.
        String absolutePath = requireArguments().getString("sticker_file");
        // No disk cache entry is read or written, so each time the image is decoded from the file
        // itself rather than from Glide's disk cache.
        Glide.with(getContext())
                .load(Uri.fromFile(new File(absolutePath)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into((ImageView) view.findViewById(R.id.image));

        // Set listeners to other buttons
        view.findViewById(R.id.delete).setVisibility(absolutePath.startsWith(getContext().getFilesDir()
                .getAbsolutePath()) ? View.VISIBLE : View.GONE);
        // The delete button is visible only for paths under the app's internal files directory,
        // but its listener is set either way.
        view.findViewById(R.id.delete).setOnClickListener(
                new StickerActionListener(this, absolutePath, ACTION_REMOVE));
        view.findViewById(R.id.copy_to).setOnClickListener(
                new StickerActionListener(this, absolutePath, ACTION_SEND));
    }
}
