/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

/** Turns values into label text; axis, point, bar and pie labels all go through getFormattedValue. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) { return String.valueOf(value); }
    public String getAxisLabel(float value, AxisBase axis) { return getFormattedValue(value); }
    public String getPointLabel(Entry entry) { return getFormattedValue(entry.getY()); }
    public String getBarLabel(BarEntry barEntry) { return getFormattedValue(barEntry.getY()); }
    public String getPieLabel(float value, PieEntry pieEntry) { return getFormattedValue(value); }
}
