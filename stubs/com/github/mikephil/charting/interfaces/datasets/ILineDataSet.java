/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

public interface ILineDataSet extends IDataSet<Entry> {
    LineDataSet.Mode getMode();
    float getLineWidth();
    DashPathEffect getDashPathEffect();
    boolean isDrawCirclesEnabled();
    float getCircleRadius();
    int getCircleColor(int index);
    int getCircleHoleColor();
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
    IFillFormatter getFillFormatter();
}
