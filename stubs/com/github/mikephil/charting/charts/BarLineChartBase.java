/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * A chart with an x axis and two y axes. Shows the whole x range, or at most the range set by
 * setVisibleXRangeMaximum starting at the x given to moveViewToX (kept inside the data).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected float mViewX = Float.NaN;
    protected boolean mDrawBorders = false;
    protected boolean mDrawGridBackground = false;
    protected final Paint mGridPaint = new Paint();

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXAxis.setPosition(XAxis.XAxisPosition.TOP);
        mGridPaint.setColor(Color.GRAY);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public YAxis getAxis(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight; }
    public Transformer getTransformer(YAxis.AxisDependency which) { return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer; }
    public void setRendererLeftYAxis(YAxisRenderer renderer) { mAxisRendererLeft = renderer; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    /** This stand-in has no zoom, so the zoom switches change nothing. */
    public void setScaleEnabled(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}
    public void setDoubleTapToZoomEnabled(boolean enabled) {}

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Makes xValue the left edge of the view, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        mViewX = xValue;
        invalidate();
    }

    /** Shows the whole x range again. */
    public void fitScreen() {
        mVisibleXRangeMaximum = Float.MAX_VALUE;
        mViewX = Float.NaN;
        invalidate();
    }

    /** The visible x window: its start and its length. */
    protected float[] visibleX() {
        float window = Math.min(mXAxis.mAxisRange, mVisibleXRangeMaximum);
        float start = Float.isNaN(mViewX) ? mXAxis.mAxisMinimum
                : Math.max(mXAxis.mAxisMinimum, Math.min(mViewX, mXAxis.mAxisMaximum - window));
        return new float[]{start, window};
    }

    private void calcYAxis(YAxis axis) {
        // Both y axes are ranged over the smallest and largest y of all data sets together;
        // MPAndroidChart ranges each axis only over the sets bound to it.
        float min = mData.getYMin(), max = mData.getYMax(), space = Math.abs(max - min) * 0.1f;
        axis.calculate(min - space, max + space);
    }

    private float labelWidth(YAxis axis, YAxisRenderer renderer) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return Utils.convertDpToPixel(10f);
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setTypeface(axis.getTypeface());
        float w = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            w = Math.max(w, mTextPaint.measureText(axis.getValueFormatter().getAxisLabel(axis.mEntries[i], axis)));
        }
        return w + Utils.convertDpToPixel(8f);
    }

    @Override
    protected void calculateOffsets(float bottomSpace) {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        calcYAxis(mAxisLeft);
        calcYAxis(mAxisRight);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        float[] vx = visibleX();
        mXAxis.computeEntries(vx[0], vx[0] + vx[1], 6);
        float xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mXAxis.getTextSize() * 1.5f + Utils.convertDpToPixel(4f) : 0f;
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float pad = Utils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(labelWidth(mAxisLeft, mAxisRendererLeft), pad + (top ? xLabels : 0f),
                labelWidth(mAxisRight, mAxisRendererRight), bottomSpace + pad + (bottom ? xLabels : 0f));
        mLeftAxisTransformer.prepareMatrixValuePx(vx[0], vx[1], mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(vx[0], vx[1], mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    /** Draws the data sets inside the (clipped) content rectangle. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mViewPortHandler.getContentRect(), mRenderPaint);
        }
        float[] xPx = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) xPx[i * 2] = mXAxis.mEntries[i];
        mLeftAxisTransformer.pointValuesToPixel(xPx);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i < xPx.length; i += 2) {
                // The x grid lines, and the x axis line below, always use the fixed gray
                // mGridPaint, whereas MPAndroidChart draws them with the color and width set on
                // the x axis.
                canvas.drawLine(xPx[i], mViewPortHandler.contentTop(), xPx[i], mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        if (mXAxis.isDrawLimitLinesBehindDataEnabled()) drawXLimitLines(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) mAxisRendererLeft.renderLimitLines(canvas);
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled()) mAxisRendererRight.renderLimitLines(canvas);
        int saved = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        canvas.restoreToCount(saved);
        if (!mXAxis.isDrawLimitLinesBehindDataEnabled()) drawXLimitLines(canvas);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) mAxisRendererLeft.renderLimitLines(canvas);
        if (!mAxisRight.isDrawLimitLinesBehindDataEnabled()) mAxisRendererRight.renderLimitLines(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        if (mDrawBorders) {
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(1f);
            mRenderPaint.setColor(Color.BLACK);
            canvas.drawRect(mViewPortHandler.getContentRect(), mRenderPaint);
        }
        if (!mXAxis.isEnabled()) return;
        // Only BOTTOM and BOTH_SIDED draw at the bottom, and BOTH_SIDED draws only there, while
        // TOP_INSIDE and BOTTOM_INSIDE both draw above the content; MPAndroidChart draws
        // BOTH_SIDED on both edges and the inside positions inside the content.
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float lineY = bottom ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mViewPortHandler.contentLeft(), lineY, mViewPortHandler.contentRight(), lineY, mGridPaint);
        }
        if (!mXAxis.isDrawLabelsEnabled()) return;
        applyText(mXAxis.getTypeface(), mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
        float textY = bottom ? lineY + mXAxis.getTextSize() * 1.2f : lineY - mXAxis.getTextSize() * 0.5f;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            String label = mXAxis.getValueFormatter().getAxisLabel(mXAxis.mEntries[i], mXAxis);
            String[] lines = label.split("\n");
            for (int l = 0; l < lines.length; l++) {
                canvas.drawText(lines[l], xPx[i * 2], textY + l * mXAxis.getTextSize() * 1.1f, mTextPaint);
            }
        }
    }

    private void drawXLimitLines(Canvas canvas) {
        float[] vx = visibleX();
        for (LimitLine l : mXAxis.getLimitLines()) {
            // Only limit lines inside the visible x window are drawn, and each is drawn as a bare
            // line; MPAndroidChart also draws a limit line's label when it has one.
            if (!l.isEnabled() || l.getLimit() < vx[0] || l.getLimit() > vx[0] + vx[1]) continue;
            float[] pts = {l.getLimit(), 0f};
            mLeftAxisTransformer.pointValuesToPixel(pts);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(l.getLineColor());
            mRenderPaint.setStrokeWidth(l.getLineWidth());
            mRenderPaint.setPathEffect(l.getDashPathEffect());
            Path path = new Path();
            path.moveTo(pts[0], mViewPortHandler.contentTop());
            path.lineTo(pts[0], mViewPortHandler.contentBottom());
            canvas.drawPath(path, mRenderPaint);
            mRenderPaint.setPathEffect(null);
        }
    }

    /** Draws line data: fill, line (straight, stepped or curved), circles, icons and values. */
    protected void drawLineData(Canvas canvas, LineData data, LineDataProvider provider) {
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            float[] pts = new float[n * 2];
            for (int i = 0; i < n; i++) {
                pts[i * 2] = set.getEntryForIndex(i).getX();
                pts[i * 2 + 1] = set.getEntryForIndex(i).getY();
            }
            // Every set is mapped through the left axis transformer, whatever its axis dependency;
            // MPAndroidChart uses the transformer of the set's own axis.
            mLeftAxisTransformer.pointValuesToPixel(pts);
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                float px = pts[i - 2], py = pts[i - 1], x = pts[i], y = pts[i + 1];
                if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(x, py);
                    path.lineTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    path.lineTo(x, y);
                } else {
                    // Every mode other than STEPPED and LINEAR, CUBIC_BEZIER included, gets this
                    // horizontal curve with both control points at the middle x; MPAndroidChart
                    // shapes CUBIC_BEZIER from the neighbouring points and the set's intensity.
                    path.cubicTo(px + (x - px) / 2, py, px + (x - px) / 2, y, x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float fillY = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, provider) : mAxisLeft.mAxisMinimum;
                float[] f = {0f, fillY};
                mLeftAxisTransformer.pointValuesToPixel(f);
                Path fill = new Path(path);
                fill.lineTo(pts[pts.length - 2], f[1]);
                fill.lineTo(pts[0], f[1]);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mRenderPaint);
            }
            if (set.getLineWidth() > 0f && n > 1) {
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setColor(set.getColor());
                mRenderPaint.setStrokeWidth(set.getLineWidth());
                mRenderPaint.setPathEffect(set.getDashPathEffect());
                canvas.drawPath(path, mRenderPaint);
                mRenderPaint.setPathEffect(null);
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            float r = set.getCircleRadius();
            for (int i = 0; i < n; i++) {
                float x = pts[i * 2], y = pts[i * 2 + 1];
                if (set.isDrawCirclesEnabled() && r > 0f) {
                    mRenderPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, r, mRenderPaint);
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, r / 2f, mRenderPaint);
                }
                Drawable icon = set.getEntryForIndex(i).getIcon();
                if (icon != null) {
                    int w = Math.max(icon.getIntrinsicWidth(), 1) / 2, h = Math.max(icon.getIntrinsicHeight(), 1) / 2;
                    icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                    icon.draw(canvas);
                }
                if (set.isDrawValuesEnabled()) {
                    applyText(set.getValueTypeface(), set.getValueTextSize(), set.getValueTextColor(i), Paint.Align.CENTER);
                    canvas.drawText(set.getValueFormatter().getPointLabel(set.getEntryForIndex(i)), x, y - r - Utils.convertDpToPixel(4f), mTextPaint);
                }
            }
        }
    }

    /** The entry of line data nearest to a touch, among sets that allow highlighting. */
    protected Highlight highlightLine(LineData data, float touchX, float touchY) {
        if (data == null || !mViewPortHandler.getContentRect().contains(touchX, touchY)) return null;
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = {e.getX(), e.getY()};
                mLeftAxisTransformer.pointValuesToPixel(p);
                // The nearest entry is picked by straight pixel distance over all entries;
                // MPAndroidChart's highlighter first narrows to the entries closest in x.
                double d = Math.hypot(p[0] - touchX, p[1] - touchY);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                    mHighlightEntry = e;
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        float[] p = {h.getX(), h.getY()};
        mLeftAxisTransformer.pointValuesToPixel(p);
        return mViewPortHandler.getContentRect().contains(p[0], p[1]) ? p : null;
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            colors.add(set.getColor());
            labels.add(set.getLabel());
        }
    }
}
