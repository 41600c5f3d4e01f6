/*
 * Shows how the readings of a date range fall into five glucose bands as a horizontal bar chart.
 * The bands are bounded by the urgent-low, low, high and high-alarm thresholds from settings.
 * loadData observes valid readings for the current transmitter and session as LiveData. It hands
 * them to a BucketCountObserver along with the midnight boundary of each day in the range. The
 * readings field keeps the current LiveData, so a new range detaches the old observer before
 * attaching a new one. onResume writes the low-to-high target range into the header.
 */
package melsatro.co.uk.infinivocgm.statistics;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.cgm.core.common.ble.requests.PrefUtils;
import app.cgm.core.common.chart.BaseChartFragment;
import app.cgm.core.common.chart.BucketCountObserver;
import app.cgm.core.common.chart.RightAxisFormatter;
import app.export.excel.GlucoseFormatter;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.infinovo.china.android.R;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class TimeInTargetFragment extends BaseChartFragment {
    /**
     * Sized for five buckets, matching the five non-empty band labels built in configureChart.
     */
    public int[] bucketCounts = new int[5];
    /** The readings of the range shown, as observed. */
    public LiveData<List<BgReading>> readings;

    @Override
    public Chart createChart() {
        return new HorizontalBarChart(super.getContext());
    }

    @Override
    public void configureChart(Chart c) {

        HorizontalBarChart chart = (HorizontalBarChart) c;

        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);

        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);

        chart.getXAxis().setDrawGridLines(false);

        chart.setDrawBorders(false);
        chart.setDrawGridBackground(false);
        chart.setDrawGridBackground(false);
        chart.setDrawGridBackground(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        // Turns right-axis labels back on after they were hidden above, so the right axis is the
        // only one showing value labels, formatted by RightAxisFormatter.
        chart.getAxisRight().setDrawLabels(true);
        chart.getDescription().setEnabled(false); // remove chart description text.

        chart.getAxisRight().setValueFormatter(new RightAxisFormatter(this));

        // Zoom and pinch are off, so the fixed band rows always stay aligned with their labels.
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // one label per glucose range bar
        ArrayList<String> labels = new ArrayList<String>();
        // Index 0 gets an empty label. With the axis running 0 to 6 in steps of 1, the band labels
        // land on indexes 1 to 5, and index 6 has no entry, so it shows no label.
        labels.add("");
        // Each bound goes through GlucoseFormatter with false. Adjacent bands share the same
        // threshold as their edge, so the label text at each boundary matches.
        labels.add(String.format("<%s", new GlucoseFormatter(getContext(), settings.urgentLowThreshold).formatWithUnit(false)));
        labels.add(String.format("%s - %s", new GlucoseFormatter(getContext(), settings.urgentLowThreshold).formatWithUnit(false), new GlucoseFormatter(getContext(), settings.lowThreshold).formatWithUnit(false)));
        labels.add(String.format("%s - %s", new GlucoseFormatter(getContext(), settings.lowThreshold).formatWithUnit(false), new GlucoseFormatter(getContext(), settings.highThreshold).formatWithUnit(false)));
        labels.add(String.format("%s - %s", new GlucoseFormatter(getContext(), settings.highThreshold).formatWithUnit(false), new GlucoseFormatter(getContext(), settings.highThresholdAlarm).formatWithUnit(false)));
        // The top band is open-ended: at or above the high-alarm threshold.
        labels.add(String.format("\u2265 %s", new GlucoseFormatter(getContext(), settings.highThresholdAlarm).formatWithUnit(false)));
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setTextColor(Color.parseColor("#000000"));

        chart.getXAxis().setTextSize(15f);

        chart.getXAxis().setTypeface(Typeface.DEFAULT_BOLD);

        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAxisMaximum(6f);
        chart.getXAxis().setGranularity(1f);

        chart.getLegend().setEnabled(false);

    }

    @Override
    public void loadData(DateTime start, DateTime end) {

        // Same day boundaries as the history chart. For example, a range of exactly seven days
        // from midnight gives diff 8, eight midnights, and 7 passed to the observer as the day
        // count.
        int diff = (int) Math.abs(new Duration(start, end).getStandardDays()) + 1;
        long[] thresholds = new long[diff];
        for (int i = 0; i < thresholds.length; i++) {
            thresholds[i] = start.withTimeAtStartOfDay().plusDays(i).getMillis();
        }

        // The empty string and 0 are the fallbacks when no transmitter or session is stored; the
        // session start is in seconds.
        final String id = PrefUtils.getPreferences(super.getContext()).getString("transmitter_id_key", "");
        long sessionId = PrefUtils.getLong(super.getContext(), "session_start_time", 0);

        // The range shown before stops feeding the bucket counts.
        if (readings != null) {
            readings.removeObservers(getViewLifecycleOwner());
        }

        // Observation is tied to the view's lifecycle, so updates stop when the view is destroyed.
        // getViewLifecycleOwner throws if no view exists, so loadData must run only while the view
        // is alive.
        readings = InfinovoDb.getInstance(super.getContext())
                .bgReadingDao()
                .observeValidReadings(start.getMillis(), end.getMillis(), id, TimeUnit.SECONDS.toMillis(sessionId));
        readings.observe(getViewLifecycleOwner(), new BucketCountObserver(this, diff - 1, thresholds));
    }

    @Override
    public void bindSecondaryLabel(TextView unitLabel) {
        // Neither label is used by this chart, so both stay hidden.
        unitLabel.setVisibility(View.GONE);
    }

    @Override
    public void bindUnitLabel(TextView unitLabel) {
        unitLabel.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume, so it reflects the current low and high thresholds; only the
        // high value is formatted with true, and the header uses text size 20.
        super.setHeaderText(String.format(getString(R.string.target_range), new GlucoseFormatter(getContext(), settings.lowThreshold).formatWithUnit(false), new GlucoseFormatter(getContext(), settings.highThreshold).formatWithUnit(true)), 20F);
    }
}
