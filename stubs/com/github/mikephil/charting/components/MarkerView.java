/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A marker made from a layout. Subclasses fill its views in refreshContent and call super, which
 * measures it; the chart then draws it centred above the tapped point, kept inside the chart.
 */
public class MarkerView extends RelativeLayout implements IMarker {
    private Chart<?> mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public void setChartView(Chart<?> chart) { mChart = chart; }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        float x = posX - getWidth() / 2f;
        float y = posY - getHeight();
        if (mChart != null) {
            x = Math.max(0, Math.min(x, mChart.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, mChart.getHeight() - getHeight()));
        }
        int saved = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
