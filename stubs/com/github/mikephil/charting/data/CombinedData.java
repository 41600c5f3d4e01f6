/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** The data of a CombinedChart; this app combines line data only. */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        mDataSets.clear();
        if (data != null) mDataSets.addAll(data.getDataSets());
    }

    public LineData getLineData() { return mLineData; }
}
