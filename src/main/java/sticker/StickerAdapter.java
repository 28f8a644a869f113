/*
 * Supplies sticker previews to a RecyclerView from one of two pack kinds, chosen by the
 * constructor that ran. viewType 0 holds a local StickerPack whose EmojiItems are loaded by index
 * and get click and long-click listeners. viewType 1 holds a RemotePack whose stickers are loaded
 * from a Uri, preferring a cached file, and get a UriClickListener. getItemCount and
 * onBindViewHolder cast data according to viewType, so the two must stay matched.
 */
package sticker;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;
import com.renrevan.love.R;
import com.renrevan.love.fb.StickerPackDetailsActivity;
import com.renrevan.love.fb.StickerPackListActivity;
import com.bumptech.glide.Glide;
import app.emoji.EmojiItem;

import java.io.File;

import pack.StickerPack;
import packs.PackUtils;
import stickers.RemotePack;
import stickers.RemoteSticker;
import stickers.StickerPackAdapter;
import stickers.StickerPreviewViewHolder;
import stickers.UriClickListener;
import storage.CacheDirs;

public final class StickerAdapter extends RecyclerView.Adapter {

    /**
     * A StickerPack when viewType is 0 and a RemotePack otherwise; the click listeners read it
     * back through this field.
     */
    public final Parcelable data;
    public final File cacheDir;
    public final LayoutInflater inflater;
    public final Context context;
    public final int errorResId ;

    /**
     * Fixed per instance by the constructor; the viewType argument that RecyclerView passes to
     * onCreateViewHolder is not used.
     */
    public final int viewType;

    public StickerAdapter(final Context context, final LayoutInflater inflater, final StickerPack pack) {
        this.viewType = 0;
        this.context = context;
        this.inflater = inflater;
        this.errorResId = R.drawable.sticker_error;
        this.data = pack;
        cacheDir = CacheDirs.getCacheDir(context);

    }

    public StickerAdapter(final Context context, final LayoutInflater inflater, final RemotePack aPack) {
        this.viewType = 1;
        this.context = context;
        this.inflater = inflater;
        this.errorResId = R.drawable.sticker_error;
        this.data = aPack;
        cacheDir = CacheDirs.getCacheDir(context);
    }


    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0 : {
                return ((StickerPack) data).stickers.size();
            }
            default : {
                return ((RemotePack) data).stickers.size();
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        switch (viewType) {
            case 0 : {
                StickerPreviewViewHolder viewHolder1 = (StickerPreviewViewHolder) viewHolder;
                ImageView imageView = viewHolder1.previewImage;
                imageView.setImageResource(errorResId);
                StickerPack data = (StickerPack) this.data;
                int emojiIndex = ((EmojiItem)data.stickers.get(pos)).index;
                // The EmojiItem index is passed to Glide as an Integer, which Glide loads as an
                // Android resource id.
                Glide.with(context).load(emojiIndex).into(imageView);
                // Each listener keeps the adapter and position and looks the item up again when
                // fired.
                imageView.setOnClickListener(new StickerClickListener(this, pos));
                imageView.setOnLongClickListener(new StickerLongClickListener(this, pos));
                return;
            }
            default : {
                StickerPreviewViewHolder viewHolder1 = (StickerPreviewViewHolder) viewHolder;
                final ImageView imageView = viewHolder1.previewImage;
                imageView.setImageResource(errorResId);
                RemotePack aPack = (RemotePack) this.data;
                String identifier = aPack.id;
                Uri uri = PackUtils.getStickerUri(identifier, ((RemoteSticker) aPack.stickers.get(pos)).id);
                // For a cached pack, the file in cacheDir named by StickerPackAdapter.cacheKey of
                // pack id and sticker id replaces the PackUtils Uri, except on SDK 24 and 25,
                // which keep the PackUtils Uri.
                if (aPack.cached) {
                    int numInColumn = StickerPackListActivity.numInColumn;
                    int sdkInt = Build.VERSION.SDK_INT;
                    boolean badDevice = sdkInt == 24 || sdkInt == 25;
                    if (!badDevice) {
                        File cacheDirHere = cacheDir;
                        String name = ((RemoteSticker) aPack.stickers.get(pos)).id;

                        uri = AppUtils.getFileUri(context, new File(String.valueOf(cacheDirHere) + "/" +
                                StickerPackAdapter.cacheKey(aPack.id, name)));
                    }
                }
                // This request is bound to StickerPackDetailsActivity.instance rather than the
                // adapter's context, and remote stickers get no long-click preview.
                Glide.with((Context) StickerPackDetailsActivity.instance).load(uri).into(imageView);
                UriClickListener listener = new UriClickListener(uri);
                imageView.setOnClickListener(listener);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both view types inflate the same item layout into a StickerPreviewViewHolder, which
        // onBindViewHolder relies on when it casts.
        switch (this.viewType) {
            case 0 : {
                return new StickerPreviewViewHolder(
                        inflater.inflate(R.layout.fb_sticker_image_item, parent, false));
            }
            default : {
                return new StickerPreviewViewHolder(
                        inflater.inflate(R.layout.fb_sticker_image_item, parent, false));
            }
        }
    }

}
