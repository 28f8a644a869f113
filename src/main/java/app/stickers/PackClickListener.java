/*
 * Handles item taps for two adapters, and mode picks which one. In mode 0, a tap on a
 * StickerAdapter cell that holds a real sticker opens StickerPreviewFragment as an untitled dialog
 * with that sticker's absolute path; cells past the pack's count do nothing. In any other mode, a
 * tap in the date picker's year grid builds a Month from the tapped position and the calendar's
 * current month. That month is clamped into the calendar constraints and made current, then
 * setSelector(1) is called.
 */
package app.stickers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevan.lovestickerswautils.PackActivity;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.Month;
import com.google.android.material.datepicker.YearGridAdapter;

import app.sticker.StickerPreviewFragment;

import java.util.Calendar;

/**
 * One listener class serves two adapters, chosen by mode: 0 opens a sticker preview, any other
 * value casts owner to YearGridAdapter.
 */
public final class PackClickListener implements View.OnClickListener {
    /**
     * Cast to StickerAdapter in mode 0 and to YearGridAdapter otherwise, so the mode must match
     * the adapter passed in.
     */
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
                // Positions at or past getCount are the padding cells StickerAdapter adds to reach
                // three; a pack of 2 leaves position 2 with no preview.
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
                YearGridAdapter gridAdapter = (YearGridAdapter) owner;
                // Month.create takes position as the year and the calendar's current month as the
                // month.
                Month day = Month.create(position, gridAdapter.materialCalendar.current.month);
                MaterialCalendar materialCalendar = gridAdapter.materialCalendar;
                CalendarConstraints calendarConstraints = materialCalendar.calendarConstraints;

                Month currentMonth = day;
                Month unbound = calendarConstraints.start;
                Calendar dayCalendar = day.firstOfMonth;
                // The month is clamped to the range from calendarConstraints.start to
                // calendarConstraints.end. An earlier day uses start, a later day uses end, and anything
                // between keeps the day's own month.
                if (dayCalendar.compareTo(unbound.firstOfMonth) < 0) {
                    currentMonth = unbound;
                } else {
                    // From here unbound holds the end month instead of the start month.
                    unbound = calendarConstraints.end;
                    if (dayCalendar.compareTo(unbound.firstOfMonth) > 0) {
                        currentMonth = unbound;
                    }
                }
                materialCalendar.setCurrentMonth(currentMonth);
                materialCalendar.setSelector(1);
        }
    }
}
