/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.utils;

/** Maps chart values (x, y) to pixels inside the content rectangle of a ViewPortHandler. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the visible value window: x from xChartMin over deltaX, y from yChartMin over deltaY. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    /** Converts x/y value pairs to pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - xMin) / xRange * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - yMin) / yRange * mViewPortHandler.contentHeight();
        }
    }
}
