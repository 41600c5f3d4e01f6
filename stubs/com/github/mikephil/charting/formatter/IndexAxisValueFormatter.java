/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Labels an axis by index: the value rounded to a whole number picks the label, none outside the list. */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> mValues;

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues = new ArrayList<>(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < mValues.size() ? mValues.get(index) : "";
    }
}
