// Stand-in for Material's shrunk date picker CalendarConstraints: the first (l) and last (m) month that may be shown.
package com.google.android.material.datepicker;

public final class c_2 {
    public p_2 l;
    public p_2 m;
}
