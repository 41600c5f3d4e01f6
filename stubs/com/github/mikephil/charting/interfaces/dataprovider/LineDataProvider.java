/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/** A chart that holds line data (LineChart, CombinedChart). */
public interface LineDataProvider {
    LineData getLineData();

    YAxis getAxis(YAxis.AxisDependency axis);
}
