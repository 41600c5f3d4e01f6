/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A view that holds chart data and draws it plainly in onDraw: the "no data" text while it has no
 * entries, else the chart, the legend at the bottom, the description and, after a tap on an entry,
 * the marker. No animation, zoom or drag.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected String mNoDataText = "No chart data available.";
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public void setNoDataText(String text) { mNoDataText = text; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public void setMarker(IMarker marker) { mMarker = marker; }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Sets the content rectangle, leaving bottomSpace for the legend. */
    protected abstract void calculateOffsets(float bottomSpace);

    protected abstract void drawChart(Canvas canvas);

    /** The colour and label of each legend key. */
    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    /** The entry nearest to a touch (also kept in mHighlightEntry), or null. */
    protected Highlight getHighlightByTouchPoint(float x, float y) { return null; }

    /** Pixel position of a highlighted entry, or null when it is out of view. */
    protected float[] getMarkerPosition(Highlight h) { return null; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) return;
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float legendHeight = mLegend.isEnabled() ? drawLegend(canvas) : 0f;
        calculateOffsets(legendHeight);
        drawChart(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            applyText(mDescription.getTypeface(), mDescription.getTextSize(), mDescription.getTextColor(), Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - Utils.convertDpToPixel(4f),
                    getHeight() - legendHeight - Utils.convertDpToPixel(4f), mTextPaint);
        }
        if (mMarker != null && mHighlight != null) {
            float[] pos = getMarkerPosition(mHighlight);
            if (pos != null) mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    protected void applyText(android.graphics.Typeface tf, float size, int color, Paint.Align align) {
        mTextPaint.setTypeface(tf);
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(color);
        mTextPaint.setTextAlign(align);
    }

    /** Draws the legend keys in rows from the bottom left; returns the height it took. */
    private float drawLegend(Canvas canvas) {
        List<Integer> colors = new java.util.ArrayList<>();
        List<String> labels = new java.util.ArrayList<>();
        collectLegend(colors, labels);
        if (labels.isEmpty()) return 0f;
        applyText(mLegend.getTypeface(), mLegend.getTextSize(), mLegend.getTextColor(), Paint.Align.LEFT);
        float size = mLegend.getTextSize(), gap = Utils.convertDpToPixel(6f), lineHeight = size * 1.6f;
        int rows = 1;
        float x = gap;
        for (String label : labels) {
            float w = size + gap / 2 + mTextPaint.measureText(label) + gap;
            if (x + w > getWidth() && x > gap) { rows++; x = gap; }
            x += w;
        }
        float top = getHeight() - rows * lineHeight;
        x = gap;
        float y = top;
        for (int i = 0; i < labels.size(); i++) {
            float w = size + gap / 2 + mTextPaint.measureText(labels.get(i)) + gap;
            if (x + w > getWidth() && x > gap) { y += lineHeight; x = gap; }
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(colors.get(i));
            canvas.drawRect(x, y + (lineHeight - size) / 2, x + size, y + (lineHeight + size) / 2, mRenderPaint);
            canvas.drawText(labels.get(i), x + size + gap / 2, y + (lineHeight + size) / 2 - size * 0.1f, mTextPaint);
            x += w;
        }
        return rows * lineHeight;
    }

    /** A tap shows the marker at the nearest entry; a tap away from entries hides it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mHighlightEntry = null;
            mHighlight = getHighlightByTouchPoint(event.getX(), event.getY());
            if (mHighlightEntry == null) mHighlight = null;
            if (mMarker != null && mHighlight != null) mMarker.refreshContent(mHighlightEntry, mHighlight);
            invalidate();
            performClick();
        }
        return true;
    }
}
