package app.cgm.shared.core.linechart;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;

/**
 * Sets up the session report's daily profile chart: one x step per hour of the day (0 to 23),
 * glucose from 0 on the left axis, no right axis, description or legend.
 */
public class LineChartHelper {
    public final LineChart chart;
    public final double[][] series;
    public final Activity activity;

    public LineChartHelper(LineChart chart, double[][] series, Activity activity) {
        this.chart = chart;
        this.series = series;
        this.activity = activity;
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAxisMaximum(23f);
        chart.getXAxis().setGranularity(1f);
        chart.setScaleEnabled(false);
    }
}
