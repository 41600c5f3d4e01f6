/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() { return mData; }

    @Override
    protected void drawData(Canvas canvas) {
        drawLineData(canvas, mData, this);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return highlightLine(mData, x, y);
    }
}
