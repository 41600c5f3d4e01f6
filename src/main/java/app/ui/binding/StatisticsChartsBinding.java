/*
 * Holds a statistics chart screen's root, its left and right layouts, a title, one line chart, a
 * pie chart and five text views. The constructor takes a wider set of views by position and copies
 * these to fields, so the meaning of each field rests on the argument order.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public final class StatisticsChartsBinding {
    public final RelativeLayout rootView;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    public final TextView titleText;

    public final LineChart lineChart;

    public final PieChart pieChart;

    public StatisticsChartsBinding(RelativeLayout rootView,
                                   LinearLayout leftLayout,
                                   LinearLayout rightLayout,
                                   LinearLayout loadingLayout,
                                   TextView titleText,
                                   RadioButton totalRadio,
                                   RadioButton weeklyRadio,
                                   LineChart chart1,
                                   LineChart chart2,
                                   TextView curMaxTextView,
                                   TextView curMaxLabel,
                                   HorizontalBarChart barChart,
                                   PieChart pieChart,
                                   TextView legTextView,
                                   TextView readingsLabel,
                                   TextView angleTextView,
                                   TextView angleLabel,
                                   TextView patternTextView,
                                   TextView patternLabel,
                                   TextView pieChartLabel,
                                   TextView summaryTextView) {
        this.rootView = rootView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
        // lineChart takes chart1, the first of the two LineChart arguments.
        this.lineChart = chart1;
        // textView1 and textView2 take curMaxTextView and curMaxLabel.
        this.textView1 = curMaxTextView;
        this.textView2 = curMaxLabel;
        this.pieChart = pieChart;
        // textView3 takes legTextView, textView4 takes angleLabel rather than angleTextView, and
        // textView5 takes pieChartLabel; all are TextView, so a shifted argument binds a different
        // label with no compile error.
        this.textView3 = legTextView;
        this.textView4 = angleLabel;
        this.textView5 = pieChartLabel;
    }

}
