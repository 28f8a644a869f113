// Stand-in for Material's shrunk date picker MaterialCalendar: its constraints (n), shown month (o) and selector.
package com.google.android.material.datepicker;

public class l_2 {
    public c_2 n;
    public p_2 o;
    public int selector;

    public void k(p_2 month) {
        o = month;
    }

    public void l(int selector) {
        this.selector = selector;
    }
}
