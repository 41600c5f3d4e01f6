/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

/** A line across the chart at a fixed axis value, with an optional label. */
public class LimitLine extends ComponentBase {
    private final float mLimit;
    private final String mLabel;
    private int mLineColor = Color.rgb(237, 91, 91);
    private float mLineWidth = Utils.convertDpToPixel(2f);
    private DashPathEffect mDashPathEffect;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() { return mLimit; }
    public String getLabel() { return mLabel; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }
    /** Width in dp. */
    public void setLineWidth(float width) { mLineWidth = Utils.convertDpToPixel(width); }
    public float getLineWidth() { return mLineWidth; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() { return mDashPathEffect; }
}
