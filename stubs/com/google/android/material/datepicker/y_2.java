// Stand-in for Material's shrunk date picker YearGridAdapter: the year grid of the calendar c.
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public abstract class y_2 extends RecyclerView.Adapter {
    public l_2 c;
}
