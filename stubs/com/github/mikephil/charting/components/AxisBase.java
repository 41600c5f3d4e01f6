/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** What the x and y axes share: range, label formatter, grid/axis/label switches, limit lines. */
public abstract class AxisBase extends ComponentBase {
    /**
     * Whole values print with no decimals and all others with one, with no thousands grouping; the
     * library's default instead takes its decimal places from the label step and groups thousands.
     */
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        }
    };

    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected boolean mDrawLimitLineBehindData = false;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mCustomAxisMin = false, mCustomAxisMax = false;
    public float mAxisMinimum = 0f, mAxisMaximum = 0f, mAxisRange = 0f;
    /** The values where labels (and grid lines) go, worked out from the range. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    public void setValueFormatter(ValueFormatter f) { mAxisValueFormatter = f; }
    public ValueFormatter getValueFormatter() { return mAxisValueFormatter == null ? DEFAULT_FORMATTER : mAxisValueFormatter; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public void removeAllLimitLines() { mLimitLines.clear(); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
    public void setDrawLimitLinesBehindData(boolean enabled) { mDrawLimitLineBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return mDrawLimitLineBehindData; }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public float getAxisMinimum() { return mAxisMinimum; }
    public float getAxisMaximum() { return mAxisMaximum; }

    /** Sets the range from the data's extremes where no fixed minimum/maximum was given. */
    public void calculate(float dataMin, float dataMax) {
        // The data extremes are used as given; the library's y axes add 10% of the range above and
        // below by default.
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (min == max) {
            max += 1f;
            min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    /** Places about labelCount labels on round steps (1, 2 or 5 times a power of ten) in [min, max]. */
    public void computeEntries(float min, float max, int labelCount) {
        double range = Math.abs(max - min);
        if (labelCount <= 0 || range == 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mEntries = new float[0];
            mEntryCount = 0;
            return;
        }
        double raw = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude
                : raw / magnitude > 1 ? 2 * magnitude : magnitude;
        if (mGranularityEnabled && step < mGranularity) step = mGranularity;
        double first = Math.ceil(min / step) * step;
        List<Float> values = new ArrayList<>();
        for (double v = first; v <= max + step * 1e-6; v += step) values.add((float) v);
        mEntries = new float[values.size()];
        for (int i = 0; i < mEntries.length; i++) mEntries[i] = values.get(i);
        mEntryCount = mEntries.length;
    }
}
