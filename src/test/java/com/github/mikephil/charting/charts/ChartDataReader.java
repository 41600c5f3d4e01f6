package com.github.mikephil.charting.charts;

import com.github.mikephil.charting.data.ChartData;

/** Test helper: the data a chart was given (the stand-in keeps it in its protected field). */
public final class ChartDataReader {
    private ChartDataReader() {}

    public static ChartData data(Chart chart) {
        return (ChartData) chart.mData;
    }
}
