// Stand-in for Material's date picker CalendarConstraints: the first (start) and last (end) month that may be shown.
package com.google.android.material.datepicker;

public final class CalendarConstraints {
    public Month start;
    public Month end;
}
