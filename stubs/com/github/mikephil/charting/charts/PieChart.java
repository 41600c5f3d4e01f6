/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** A full pie, slices clockwise from the top, each value written in or beside its slice. */
public class PieChart extends Chart<PieData> {
    /**
     * No touch lookup is overridden here, so a tap finds no entry and no marker appears; the
     * library's PieChart highlights the tapped slice and rotates when dragged.
     */
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void calculateOffsets(float bottomSpace) {
        float pad = Utils.convertDpToPixel(8f);
        mViewPortHandler.restrainViewPort(pad, pad, pad, bottomSpace + pad);
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            colors.add(set.getColor(i));
            labels.add(set.getEntryForIndex(i).getLabel() == null ? "" : set.getEntryForIndex(i).getLabel());
        }
    }

    /**
     * Each slice is drawn right to the centre with only its value text; the library's PieChart by
     * default cuts a hole in the middle and also writes each entry's label on its slice.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        RectF content = mViewPortHandler.getContentRect();
        float cx = content.centerX(), cy = content.centerY();
        float radius = Math.min(content.width(), content.height()) / 2f
                / (outside ? 1f + set.getValueLinePart1Length() + 0.1f : 1f);
        if (radius <= 0f) return;
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        if (total == 0f) return;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(set.getSliceSpace() / radius);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            if (sweep > 0f) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, mRenderPaint);
                if (set.isDrawValuesEnabled()) drawValue(canvas, set, e, i, cx, cy, radius, angle + sweep / 2f, outside);
            }
            angle += sweep;
        }
    }

    private void drawValue(Canvas canvas, PieDataSet set, PieEntry e, int i, float cx, float cy, float radius,
                           float mid, boolean outside) {
        double rad = Math.toRadians(mid);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        String text = set.getValueFormatter().getPieLabel(e.getValue(), e);
        if (!outside) {
            applyText(set.getValueTypeface(), set.getValueTextSize(), set.getValueTextColor(i), Paint.Align.CENTER);
            canvas.drawText(text, cx + cos * radius * 0.65f, cy + sin * radius * 0.65f, mTextPaint);
            return;
        }
        float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
        float end = radius * (1f + set.getValueLinePart1Length());
        float x2 = cx + cos * end, y2 = cy + sin * end;
        float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mRenderPaint.setColor(set.getValueLineColor());
        canvas.drawLine(cx + cos * start, cy + sin * start, x2, y2, mRenderPaint);
        canvas.drawLine(x2, y2, x3, y2, mRenderPaint);
        applyText(set.getValueTypeface(), set.getValueTextSize(), set.getValueTextColor(i),
                cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
        canvas.drawText(text, x3 + (cos >= 0 ? 4f : -4f), y2 + set.getValueTextSize() / 3f, mTextPaint);
    }
}
