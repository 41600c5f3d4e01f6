package app.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The left axis of the home chart. Below 0 the chart holds the event icon rows, so grid lines are
 * drawn only from 0 up.
 */
public class CustomYAxisRenderer extends YAxisRenderer {

    public CustomYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        float[] positions = getTransformedPositions();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            if (mYAxis.mEntries[i] < 0) continue;
            c.drawLine(mViewPortHandler.contentLeft(), positions[i * 2 + 1], mViewPortHandler.contentRight(), positions[i * 2 + 1], mGridPaint);
        }
    }
}
