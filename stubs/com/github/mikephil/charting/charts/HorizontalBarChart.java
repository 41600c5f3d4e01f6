/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Bars lying left to right: x values (categories) run bottom to top with their labels on the
 * left; bar lengths follow the y axes, the left axis labelled above, the right axis below.
 */
public class HorizontalBarChart extends BarLineChartBase<BarData> {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean labelled(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    @Override
    protected void calculateOffsets(float bottomSpace) {
        float half = mData.getBarWidth() / 2f;
        // The x range is always widened by half a bar width on each side so the outer bars fit;
        // the library does this only after setFitBars(true) and otherwise uses the bare x
        // extremes.
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mXAxis.computeEntries(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, 6);
        // The value range reaches down to zero unless a fixed axis minimum is set, and gets 10%
        // headroom only above the maximum; the library's y axes instead pad 10% of the range both
        // above and below the data by default, without forcing zero.
        float min = Math.min(0f, mData.getYMin()), max = mData.getYMax();
        mAxisLeft.calculate(min, max + Math.abs(max - min) * 0.1f);
        mAxisRight.calculate(min, max + Math.abs(max - min) * 0.1f);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        float left = Utils.convertDpToPixel(8f);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            applyText(mXAxis.getTypeface(), mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.RIGHT);
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                left = Math.max(left, mTextPaint.measureText(mXAxis.getValueFormatter().getAxisLabel(mXAxis.mEntries[i], mXAxis)) + Utils.convertDpToPixel(8f));
            }
        }
        float pad = Utils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(left, pad + (labelled(mAxisLeft) ? mAxisLeft.getTextSize() * 1.5f : 0f),
                Utils.convertDpToPixel(16f), bottomSpace + pad + (labelled(mAxisRight) ? mAxisRight.getTextSize() * 1.5f : 0f));
        // value pairs are (y value, x value): y runs left to right, x bottom to top
        mLeftAxisTransformer.prepareMatrixValuePx(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange, mXAxis.mAxisRange, mXAxis.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mAxisRight.mAxisMinimum, mAxisRight.mAxisRange, mXAxis.mAxisRange, mXAxis.mAxisMinimum);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] p = {Math.max(0f, mAxisLeft.mAxisMinimum), e.getX() + half, e.getY(), e.getX() - half};
                // Every data set goes through the left axis transformer, whatever axis it depends
                // on; the library maps each set through its own axis, so here a set tied to the
                // right axis ignores any fixed range given to that axis.
                mLeftAxisTransformer.pointValuesToPixel(p);
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(Math.min(p[0], p[2]), p[1], Math.max(p[0], p[2]), p[3], mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    applyText(set.getValueTypeface(), set.getValueTextSize(), set.getValueTextColor(i), Paint.Align.LEFT);
                    canvas.drawText(set.getValueFormatter().getBarLabel(e), p[2] + Utils.convertDpToPixel(4f),
                            (p[1] + p[3]) / 2f + set.getValueTextSize() / 3f, mTextPaint);
                }
            }
        }
    }

    /**
     * Limit lines added to either axis are never drawn by this chart, whereas the library draws
     * them.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        float l = mViewPortHandler.contentLeft(), r = mViewPortHandler.contentRight();
        float t = mViewPortHandler.contentTop(), b = mViewPortHandler.contentBottom();
        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(android.graphics.Color.rgb(240, 240, 240));
            canvas.drawRect(mViewPortHandler.getContentRect(), mRenderPaint);
        }
        float[] xPx = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) xPx[i * 2 + 1] = mXAxis.mEntries[i];
        mLeftAxisTransformer.pointValuesToPixel(xPx);
        for (int i = 1; i < xPx.length; i += 2) {
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(l, xPx[i], r, xPx[i], mGridPaint);
        }
        drawValueAxis(canvas, mAxisLeft, t, false);
        drawValueAxis(canvas, mAxisRight, b, true);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) canvas.drawLine(l, t, l, b, mGridPaint);
        int saved = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        canvas.restoreToCount(saved);
        if (mDrawBorders) {
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(android.graphics.Color.BLACK);
            canvas.drawRect(mViewPortHandler.getContentRect(), mRenderPaint);
        }
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        applyText(mXAxis.getTypeface(), mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.RIGHT);
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(mXAxis.mEntries[i], mXAxis),
                    l - Utils.convertDpToPixel(4f), xPx[i * 2 + 1] + mXAxis.getTextSize() / 3f, mTextPaint);
        }
    }

    /** Grid lines, axis line and labels of one value axis (left axis on top, right axis at the bottom). */
    private void drawValueAxis(Canvas canvas, YAxis axis, float edge, boolean below) {
        if (!axis.isEnabled()) return;
        float[] px = new float[axis.mEntryCount * 2];
        for (int i = 0; i < axis.mEntryCount; i++) px[i * 2] = axis.mEntries[i];
        getTransformer(axis.getAxisDependency()).pointValuesToPixel(px);
        float t = mViewPortHandler.contentTop(), b = mViewPortHandler.contentBottom();
        applyText(axis.getTypeface(), axis.getTextSize(), axis.getTextColor(), Paint.Align.CENTER);
        for (int i = 0; i < axis.mEntryCount; i++) {
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(px[i * 2], t, px[i * 2], b, mGridPaint);
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getValueFormatter().getAxisLabel(axis.mEntries[i], axis), px[i * 2],
                        below ? edge + axis.getTextSize() * 1.2f : edge - axis.getTextSize() * 0.5f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mViewPortHandler.contentLeft(), edge, mViewPortHandler.contentRight(), edge, mGridPaint);
        }
    }
}
