// Stand-in for Material's date picker Month: a month's first day and its month index.
package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

public final class Month {
    public final Calendar firstOfMonth;
    public final int month;

    Month(Calendar firstOfMonth) {
        this.firstOfMonth = firstOfMonth;
        month = firstOfMonth.get(Calendar.MONTH);
    }

    public static Month create(int year, int month) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, 1);
        return new Month(calendar);
    }
}
