/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    /** Bar thickness in x units (1 = the whole gap between neighbouring x values). */
    public void setBarWidth(float width) { mBarWidth = width; }
    public float getBarWidth() { return mBarWidth; }
}
