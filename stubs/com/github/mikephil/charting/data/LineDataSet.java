/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = Utils.convertDpToPixel(1f);
    private DashPathEffect mDashPathEffect;
    private boolean mDrawCircles = true;
    private float mCircleRadius = Utils.convertDpToPixel(4f);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mCircleHoleColor = Color.WHITE;
    private boolean mDrawFilled = false;
    private int mFillAlpha = 85;
    private IFillFormatter mFillFormatter;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) { mMode = mode; }
    @Override public Mode getMode() { return mMode; }
    /** Width in dp; 0 draws no line, only circles/icons. */
    public void setLineWidth(float width) { mLineWidth = Utils.convertDpToPixel(width); }
    @Override public float getLineWidth() { return mLineWidth; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override public DashPathEffect getDashPathEffect() { return mDashPathEffect; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    @Override public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    /** Radius in dp. */
    public void setCircleRadius(float radius) { mCircleRadius = Utils.convertDpToPixel(radius); }
    @Override public float getCircleRadius() { return mCircleRadius; }
    public void setCircleColor(int color) { mCircleColor = color; }
    @Override public int getCircleColor(int index) { return mCircleColor; }
    public void setCircleHoleColor(int color) { mCircleHoleColor = color; }
    @Override public int getCircleHoleColor() { return mCircleHoleColor; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
    /**
     * The fill follows the line colour here, whereas in MPAndroidChart the fill colour is its own
     * setting, which setColor leaves unchanged.
     */
    @Override public int getFillColor() { return getColor(); }
    @Override public int getFillAlpha() { return mFillAlpha; }
    public void setFillFormatter(IFillFormatter formatter) { mFillFormatter = formatter; }
    /**
     * This is null until a formatter is set, whereas MPAndroidChart starts with a
     * DefaultFillFormatter and puts one back when given null.
     */
    @Override public IFillFormatter getFillFormatter() { return mFillFormatter; }
}
