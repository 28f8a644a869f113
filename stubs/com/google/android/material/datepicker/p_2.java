// Stand-in for Material's shrunk date picker Month: a month's first day (l) and its month index (m).
package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

public final class p_2 {
    public final Calendar l;
    public final int m;

    p_2(Calendar firstOfMonth) {
        l = firstOfMonth;
        m = firstOfMonth.get(Calendar.MONTH);
    }

    public static p_2 a(int year, int month) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, 1);
        return new p_2(calendar);
    }
}
