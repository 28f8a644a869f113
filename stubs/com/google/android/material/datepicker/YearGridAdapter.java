// Stand-in for Material's date picker YearGridAdapter: the year grid of its materialCalendar.
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public abstract class YearGridAdapter extends RecyclerView.Adapter {
    public MaterialCalendar materialCalendar;
}
