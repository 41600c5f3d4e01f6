/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of a chart; the extremes are computed over the sets that hold entries. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    /**
     * A null set is added as is here, whereas MPAndroidChart skips it; here it then makes
     * getEntryCount and the extreme getters throw.
     */
    public void addDataSet(T d) { mDataSets.add(d); }
    public List<T> getDataSets() { return mDataSets; }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() { float m = Float.MAX_VALUE; for (T s : mDataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getXMin()); return m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (T s : mDataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getXMax()); return m; }
    public float getYMin() { float m = Float.MAX_VALUE; for (T s : mDataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getYMin()); return m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (T s : mDataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getYMax()); return m; }

    public void setValueFormatter(ValueFormatter f) {
        for (T set : mDataSets) set.setValueFormatter(f);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }
}
