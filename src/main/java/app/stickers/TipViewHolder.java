/*
 * Holds a tip row's text view and progress view, each looked up once when the holder is created.
 */
package app.stickers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.love.R;

public final class TipViewHolder extends RecyclerView.ViewHolder
{
    public final TextView tip;
    public final View progressBar;

    public TipViewHolder(final View itemView)
    {
        super(itemView);

        this.tip = itemView.findViewById(R.id.tip);
        this.progressBar = itemView.findViewById(R.id.progress);
    }
}
