/*
 * Holds the views of one sticker pack row, each looked up once when the holder is created so that
 * StickerPackAdapter can bind without further lookups. The info section is hidden in every row.
 */
package stickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

public final class StickerPackViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final TextView titleView;
    public final ImageView addButton;
    public final LinearLayout previewList;
    public final ImageView preview1;
    public final ImageView preview2;
    public final ImageView preview3;
    public final ImageView preview4;

    public StickerPackViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Hidden for every row, so a row shows only the title, the four previews and the add
        // button.
        itemView.findViewById(R.id.sticker_pack_info).setVisibility(View.GONE);
        this.titleView = (TextView) itemView.findViewById(R.id.sticker_pack_title);
        // The publisher and file size views are looked up but only held in locals, not kept in
        // fields.
        TextView publisherView = (TextView) itemView.findViewById(R.id.sticker_pack_publisher);
        TextView fileSizeView = (TextView) itemView.findViewById(R.id.sticker_pack_filesize);
        this.addButton = (ImageView) itemView.findViewById(R.id.add_button_on_list);
        this.previewList = (LinearLayout) itemView.findViewById(R.id.sticker_packs_list_item_image_list);
        // onBindViewHolder fills preview1 to preview4 with stickers 0 to 3 of the pack and tags
        // each with the row position.
        this.preview1 = (ImageView) itemView.findViewById(R.id.preview_item1);
        this.preview2 = (ImageView) itemView.findViewById(R.id.preview_item2);
        this.preview3 = (ImageView) itemView.findViewById(R.id.preview_item3);
        this.preview4 = (ImageView) itemView.findViewById(R.id.preview_item4);
    }
}
