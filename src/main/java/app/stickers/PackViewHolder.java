/*
 * Holds the views of one pack row in the pack list and builds its preview strip. The constructor
 * looks up the title, info text, add button, added marker, icon and icons layout. It then appends
 * four equal-weight cells to the icons layout, each holding a square, centered ImageView sized
 * from dimension resources. The cells are made once per holder, and nothing in this class removes
 * or rebuilds them.
 */
package app.stickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;
import com.renrevan.lovestickerswautils.PacksActivity;

public final class PackViewHolder extends RecyclerView.ViewHolder
{
    public final PacksActivity activity;
    public final TextView title;
    public final TextView info;
    public final View addButton;
    public final View addedIndicator;
    public final View icon;
    public final LinearLayout iconsLayout;

    public PackViewHolder(PacksActivity activity, final View itemView)
    {
        super(itemView);

        this.activity = activity;
        this.icon = itemView.findViewById(R.id.icon);
        this.title = itemView.findViewById(R.id.title);
        this.info = itemView.findViewById(R.id.info);
        this.addButton = itemView.findViewById(R.id.add);
        this.addedIndicator = itemView.findViewById(R.id.added);
        this.iconsLayout = itemView.findViewById(R.id.icons);

        // Four preview slots are fixed. With sticker_item_in_pack_list at 48px, each image is
        // 48x48, with padding on its left side only.
        for (int i = 0; i < 4; i++)
        {
            final ImageView imageView = new ImageView(this.iconsLayout.getContext());
            final int width = imageView.getResources().getDimensionPixelSize(R.dimen.sticker_item_in_pack_list);
            final int padding = imageView.getResources().getDimensionPixelSize(R.dimen.sticker_item_padding_in_pack_list);
            imageView.setPadding(padding, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            final RelativeLayout relativeLayout = new RelativeLayout(this.iconsLayout.getContext());
            // A weight of 1 gives each of the four cells an equal share of the layout.
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            // Square params with CENTER_IN_PARENT keep each image centered inside its cell.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(imageView, layoutParams);

            this.iconsLayout.addView(relativeLayout);
        }
    }
}
