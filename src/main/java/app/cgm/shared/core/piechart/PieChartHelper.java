package app.cgm.shared.core.piechart;

import android.app.Activity;

import com.github.mikephil.charting.charts.PieChart;

/** Sets up the session report's time-in-range pie: no description or legend. */
public class PieChartHelper {
    public final PieChart chart;
    public final Activity activity;

    public PieChartHelper(PieChart chart, Activity activity) {
        this.chart = chart;
        this.activity = activity;
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }
}
