/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colours and value-text settings. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mValues;
    private final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected List<Integer> mValueColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    private ValueFormatter mValueFormatter;
    private float mValueTextSize = Utils.convertDpToPixel(10f);
    private Typeface mValueTypeface;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        mValueColors.add(Color.BLACK);
    }

    /** Replaces the entries; the extremes follow since they are computed from the list. */
    public void setValues(List<T> values) { mValues = values == null ? new ArrayList<T>() : values; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }
    @Override public String getLabel() { return mLabel; }

    @Override public float getXMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getX()); return m; }
    @Override public float getXMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getX()); return m; }
    @Override public float getYMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getY()); return m; }
    @Override public float getYMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getY()); return m; }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors; }
    @Override public int getColor() { return mColors.get(0); }
    @Override public int getColor(int index) { return mColors.get(index % mColors.size()); }

    @Override public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    @Override public boolean isHighlightEnabled() { return mHighlightEnabled; }
    /**
     * A null formatter clears the one set here, whereas MPAndroidChart ignores null and keeps the
     * formatter it has.
     */
    @Override public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }

    @Override
    public ValueFormatter getValueFormatter() {
        // With no formatter set, values print with one decimal and no thousands separator, whereas
        // MPAndroidChart's default formatter groups thousands (1,234.5 rather than 1234.5).
        return mValueFormatter != null ? mValueFormatter : new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(java.util.Locale.US, "%.1f", value);
            }
        };
    }

    /** Size in dp. */
    public void setValueTextSize(float size) { mValueTextSize = Utils.convertDpToPixel(size); }
    @Override public float getValueTextSize() { return mValueTextSize; }
    public List<Integer> getValueColors() { return mValueColors; }
    /**
     * An empty colour list gives black here, whereas MPAndroidChart's modulo by the list size
     * would throw.
     */
    @Override public int getValueTextColor(int index) { return mValueColors.isEmpty() ? Color.BLACK : mValueColors.get(index % mValueColors.size()); }
    public void setValueTypeface(Typeface tf) { mValueTypeface = tf; }
    @Override public Typeface getValueTypeface() { return mValueTypeface; }
}
