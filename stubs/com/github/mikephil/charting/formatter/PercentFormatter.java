/* Stand-in for MPAndroidChart 3.1.0 (not served): only the members this app calls. */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Prints a value with one decimal and a percent sign, e.g. "12.5 %". */
public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
