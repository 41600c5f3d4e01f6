/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

/** A chart of combined data; the app combines line data only, drawn when LINE is in the draw order. */
public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) mDrawOrder = order;
    }

    @Override
    public LineData getLineData() { return mData == null ? null : mData.getLineData(); }

    @Override
    protected void drawData(Canvas canvas) {
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.LINE) drawLineData(canvas, getLineData(), this);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return highlightLine(getLineData(), x, y);
    }
}
