// Stand-in for Material's shrunk date picker MaterialCalendar: its constraints (n) and shown month (o).
package com.google.android.material.datepicker;

public class l_2 {
    public c_2 n;
    public p_2 o;

    public void k(p_2 month) {
        o = month;
    }

    // No calendar is drawn, so the selector changes nothing.
    public void l(int selector) {
    }
}
