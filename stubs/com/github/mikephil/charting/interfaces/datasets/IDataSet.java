// Stand-in for MPAndroidChart's IDataSet: what charts read from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor(int index);

    void setValueFormatter(ValueFormatter formatter);

    void setDrawValues(boolean enabled);

    void setValueTextColor(int color);

    void setValueTextSize(float size);
}
