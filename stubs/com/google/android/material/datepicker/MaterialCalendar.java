// Stand-in for Material's date picker MaterialCalendar: its constraints and shown month (current).
package com.google.android.material.datepicker;

public class MaterialCalendar {
    public CalendarConstraints calendarConstraints;
    public Month current;

    public void setCurrentMonth(Month month) {
        current = month;
    }

    // No calendar is drawn, so the selector changes nothing.
    public void setSelector(int selector) {
    }
}
