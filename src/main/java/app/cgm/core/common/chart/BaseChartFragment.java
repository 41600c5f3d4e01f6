/*
 * Gives each statistics page its shared screen. onCreateView inflates the binding, reads the
 * patient settings and asks the subclass for its chart. It adds the chart full size, lets the
 * subclass configure it and both axis labels, and wires the range and day-step buttons. Every
 * button changes days or rangeEnd and calls reload, which also runs once from onViewCreated and
 * hands the derived start and end to loadData. onSessionLoaded and setFooterText write into the
 * chart and binding, so they only work after onCreateView.
 */
package app.cgm.core.common.chart;

import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cgm.core.common.ble.requests.PrefUtils;
import app.ui.binding.StatisticsScreenBinding;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;

import org.joda.time.DateTime;

/**
 * Base of the statistics chart pages (statistics_screen): a chart over a date range of 1, 7, 14
 * or 30 days (b1..b4) ending on a day stepped back or forward with last_day / next_day. A
 * subclass makes and configures its chart and loads the range's data into it.
 */
public abstract class BaseChartFragment extends Fragment {
    /**
     * Set in onCreateView; the methods below that touch views rely on it being non-null.
     */
    public StatisticsScreenBinding binding;
    /**
     * Read once per view creation, so settings changed later are seen only after the view is
     * rebuilt.
     */
    public PatientSettings settings;
    public Chart chart;
    public int days = 1;
    /**
     * Midnight at the start of tomorrow, an exclusive end, so the default one-day range covers
     * today.
     */
    public DateTime rangeEnd = DateTime.now().withTimeAtStartOfDay().plusDays(1);
    /**
     * Derived only in reload, so it stays null until the first reload runs.
     */
    public DateTime rangeStart;

    public abstract Chart createChart();

    public abstract void configureChart(Chart chart);

    public abstract void loadData(DateTime start, DateTime end);

    public abstract void bindUnitLabel(TextView unitLabel);

    public abstract void bindSecondaryLabel(TextView unitLabel);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StatisticsScreenBinding.inflate(inflater);
        settings = PrefUtils.getPatientSettings(getContext());
        chart = createChart();
        binding.chartContainer.addView(chart, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        configureChart(chart);
        bindUnitLabel(binding.yAxisLabel);
        bindSecondaryLabel(binding.xAxisLabel);
        // Index-matched to buttons: the first button picks 1 day and the last picks 30.
        int[] ranges = {1, 7, 14, 30};
        View[] buttons = {binding.button1, binding.button2, binding.button3, binding.button4};
        for (int i = 0; i < buttons.length; i++) {
            final int range = ranges[i];
            // Each listener captures its own range value from the loop.
            buttons[i].setOnClickListener(v -> {
                days = range;
                reload();
            });
        }
        binding.lastDayButton.setOnClickListener(v -> {
            // Only the end moves; the range keeps its length, and reload shifts the start with it.
            rangeEnd = rangeEnd.minusDays(1);
            reload();
        });
        binding.nextDayButton.setOnClickListener(v -> {
            rangeEnd = rangeEnd.plusDays(1);
            reload();
        });
        return binding.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the first load once the view exists, with the default one-day range.
        reload();
    }

    /** Shows the chosen range and loads its data. */
    public void reload() {
        // Example: with rangeEnd at midnight of day D+1 and days 7, the start is midnight of day
        // D-6.
        rangeStart = rangeEnd.minusDays(days);
        // One millisecond is taken off so the label shows the last day included, not the day of
        // the exclusive end.
        binding.description.setText(rangeStart.toString("yyyy/MM/dd") + " - "
                + rangeEnd.minusMillis(1).toString("yyyy/MM/dd"));
        loadData(rangeStart, rangeEnd);
    }

    public void setHeaderText(String text, float size) {
        binding.title.setText(text);
        binding.title.setTextSize(size);
    }

    public void setFooterText(String text) {
        binding.warning.setText(text);
    }

    /** Puts the range's chart data in the chart. */
    public void onSessionLoaded(ChartData data) {
        chart.setData(data);
        // Forces a redraw so the new data appears at once.
        chart.invalidate();
    }
}
