/*
 * Builds the preview in code: the emoji image loaded by Glide, followed by optional favourite and
 * share buttons. Whether each button appears is fixed by the flags that newInstance stores in the
 * arguments. The item itself is kept in a field rather than in the arguments.
 */
package gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.renrevan.love.R;

import app.emoji.EmojiDatabase;
import app.emoji.EmojiItem;
import utils.AppUtils;

/** Shows one emoji large, with a favourite toggle and a share button that go to the host's StickerActionListener. */
public final class PreviewDialogs extends DialogFragment {
    public EmojiItem item;

    /** title: callers give none. */
    public static PreviewDialogs newInstance(EmojiItem item, String title, boolean favorite, boolean share) {
        PreviewDialogs dialog = new PreviewDialogs();
        dialog.item = item;
        Bundle args = new Bundle();
        // Only the two flags go into the Bundle; the item is held in the field set above.
        args.putBoolean("favorite", favorite);
        args.putBoolean("share", share);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        // item.index is a drawable resource id, which Glide loads into the image asynchronously.
        Glide.with(activity).load(item.index).into(image);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.preview_image_height)));
        if (args.getBoolean("favorite")) {
            ImageView favorite = new ImageView(activity);
            // The starting icon depends on whether EmojiDatabase's hasContext reports the item's
            // name.
            favorite.setImageResource(new EmojiDatabase(activity).hasContext(item.name) ? R.drawable.btn_favorite_y : R.drawable.btn_favorite_n);
            // Unlike the share button, this cast is not preceded by an instanceof check, so the
            // favourite flag is only usable with hosts that implement StickerActionListener.
            favorite.setOnClickListener(v -> ((StickerActionListener) activity).toggleFavorite(this, item, v));
            layout.addView(favorite);
        }
        if (args.getBoolean("share")) {
            Button share = new Button(activity);
            share.setText(R.string.send_dialog_title);
            share.setOnClickListener(v -> {
                // Hosts that do not implement StickerActionListener fall back to
                // AppUtils.onStickerClick with the item's name and drawable id.
                if (activity instanceof StickerActionListener) ((StickerActionListener) activity).shareSticker(item);
                else AppUtils.onStickerClick(activity, item.name, item.index);
            });
            layout.addView(share);
        }
        return layout;
    }

    /** Closes the preview, whose item has left the list shown. */
    public void reset() {
        dismiss();
    }
}
