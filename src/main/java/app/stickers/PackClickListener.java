package app.stickers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.lovestickerswautils.PackActivity;
import com.google.android.material.datepicker.c_2;
import com.google.android.material.datepicker.l_2;
import com.google.android.material.datepicker.p_2;
import com.google.android.material.datepicker.y_2;

import app.sticker.StickerPreviewFragment;

import java.util.Calendar;

/**
 * One listener class serves two adapters, chosen by mode: 0 opens a sticker preview, any other
 * value casts owner to y_2.
 */
public final class PackClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter owner;
    public final int position;
    public final int mode;

    public PackClickListener(RecyclerView.Adapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                StickerAdapter adapter = (StickerAdapter) owner;
                // Positions at or past the sticker count are placeholder slots, since the grid
                // pads to at least 3, so taps there do nothing.
                if (position < ((StickerPack) adapter.data).getCount()) {
                    FragmentActivity activity = (PackActivity) adapter.host;
                    String path = ((StickerPack) adapter.data).files[position].getAbsolutePath();
                    StickerPreviewFragment preview = new StickerPreviewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("sticker_file", path);
                    preview.setArguments(bundle);
                    if (FragmentManager.isLoggingEnabled(2)) {
                        preview.toString();
                    }
                    preview.setStyle(StickerPreviewFragment.STYLE_NO_TITLE, 0);
                    preview.show(activity.getSupportFragmentManager(), "sticker_preview");
                }
                break;

            default:
                y_2 gridAdapter = (y_2) owner;
                p_2 day = p_2.a(position, gridAdapter.c.o.m);
                l_2 materialCalendar = gridAdapter.c;
                c_2 calendarConstraints = materialCalendar.n;

                p_2 currentMonth = day;
                p_2 unbound = calendarConstraints.l;
                Calendar dayCalendar = day.l;
                // The month is clamped to the range from calendarConstraints.l to
                // calendarConstraints.m. An earlier day uses l, a later day uses m, and anything
                // between keeps the day's own month.
                if (dayCalendar.compareTo(unbound.l) < 0) {
                    currentMonth = unbound;
                } else {
                    unbound = calendarConstraints.m;
                    if (dayCalendar.compareTo(unbound.l) > 0) {
                        currentMonth = unbound;
                    }
                }
                materialCalendar.k(currentMonth);
                materialCalendar.l(1);
        }
    }
}
