/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
    String getLabel();
    int getColor();
    int getColor(int index);
    boolean isDrawValuesEnabled();
    void setDrawValues(boolean enabled);
    void setValueFormatter(ValueFormatter f);
    ValueFormatter getValueFormatter();
    float getValueTextSize();
    int getValueTextColor(int index);
    Typeface getValueTypeface();
    boolean isHighlightEnabled();
}
