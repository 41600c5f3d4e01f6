/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a y axis of a line chart: labels, grid lines, axis line and limit lines. */
public class YAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final YAxis mYAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint();
    protected final Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        // Grid and axis lines are always grey and 1 px here, whereas MPAndroidChart takes the
        // axis's own grid and axis-line colours and widths.
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Works out where the labels go for the range [min, max]. */
    public void computeAxis(float min, float max) {
        mYAxis.computeEntries(min, max, 6);
    }

    /** The pixel y of each label value. */
    protected float[] getTransformedPositions() {
        float[] pts = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) pts[i * 2 + 1] = mYAxis.mEntries[i];
        mTrans.pointValuesToPixel(pts);
        return pts;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        // The gap is a fixed 4 dp here, whatever x offset or label position the axis holds,
        // whereas MPAndroidChart takes both into account.
        float gap = Utils.convertDpToPixel(4f);
        float x;
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            x = mViewPortHandler.contentLeft() - gap;
        } else {
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            x = mViewPortHandler.contentRight() + gap;
        }
        drawYLabels(c, x, getTransformedPositions(), mAxisLabelPaint.getTextSize() / 3f);
    }

    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            String text = mYAxis.getValueFormatter().getAxisLabel(mYAxis.mEntries[i], mYAxis);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        float[] positions = getTransformedPositions();
        for (int i = 1; i < positions.length; i += 2) {
            c.drawLine(mViewPortHandler.contentLeft(), positions[i], mViewPortHandler.contentRight(), positions[i], mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) return;
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
    }

    /** Draws each limit line inside the axis range, with its label above its right end. */
    public void renderLimitLines(Canvas c) {
        for (LimitLine l : mYAxis.getLimitLines()) {
            if (!l.isEnabled() || l.getLimit() < mYAxis.mAxisMinimum || l.getLimit() > mYAxis.mAxisMaximum) continue;
            float[] pts = {0f, l.getLimit()};
            mTrans.pointValuesToPixel(pts);
            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            path.moveTo(mViewPortHandler.contentLeft(), pts[1]);
            path.lineTo(mViewPortHandler.contentRight(), pts[1]);
            c.drawPath(path, mLimitLinePaint);
            if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                mLimitLinePaint.setPathEffect(null);
                // The label keeps the line's colour and always sits right-aligned above the line,
                // whereas MPAndroidChart uses the limit line's text colour, typeface and label
                // position.
                mLimitLinePaint.setStyle(Paint.Style.FILL);
                mLimitLinePaint.setStrokeWidth(0f);
                mLimitLinePaint.setTextSize(l.getTextSize());
                mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(l.getLabel(), mViewPortHandler.contentRight(), pts[1] - l.getLineWidth() - 2f, mLimitLinePaint);
            }
        }
    }
}
