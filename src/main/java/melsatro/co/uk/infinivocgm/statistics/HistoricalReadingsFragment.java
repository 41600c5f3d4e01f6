/*
 * Plots glucose readings for a date range on a combined line-and-bubble chart, with high, low and
 * zero limit lines on the left axis. loadData subscribes to two database streams for the current
 * transmitter and session: readings in the range and calibrations. It hands them with
 * ReadingsCombiner to g_2.c, then passes the result through QueryRangeFunction and
 * PostQueryFunction, and gives the batch's session to onSessionLoaded. The disposables field holds
 * that one subscription, and both loadData and onPause clear it. countDaysWithReadings counts the
 * calendar days that have readings and sets a footer when some days have none.
 */
package melsatro.co.uk.infinivocgm.statistics;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.cgm.core.common.ble.requests.PrefUtils;
import app.cgm.core.common.chart.BaseChartFragment;
import app.cgm.core.common.chart.PostQueryFunction;
import app.cgm.core.common.chart.QueryRangeFunction;
import app.cgm.core.common.chart.ReadingsCombiner;
import app.cgm.core.common.chart.TimeAxisFormatter;
import app.glucose.batch.BgReadingBatch;
import app.cgm.core.common.render.LeftYAxisRenderer;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.infinovo.china.android.R;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;

import h.a.g_2;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class HistoricalReadingsFragment extends BaseChartFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds the live database subscription; loadData clears it before adding a new one, so at most
     * one range is observed at a time.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public long lastQueryTime;

    @Override
    public Chart createChart() {
        return new CombinedChart(super.getContext());
    }

    @Override
    public void configureChart(Chart c) {
        CombinedChart chart = (CombinedChart) c;

        // Settings are read once here, but the unit checks on the next two lines read them again;
        // both must agree for the lines to match the unit label.
        PatientSettings settings = PrefUtils.getPatientSettings(super.getContext());
        // thresholds are stored in mmol/L; the chart uses mg/dL unless units are mmol/L
        float highLevel = (float) (PrefUtils.getPatientSettings(super.getContext()).unitsOfMeasure != 0 ? settings.highThreshold * 18.0 : settings.highThreshold);
        // Example: with a non-zero unit setting, a low threshold of 3.9 becomes 3.9 × 18 = 70.2 on
        // the axis; with unit 0 it stays 3.9.
        float lowLevel = (float) (PrefUtils.getPatientSettings(super.getContext()).unitsOfMeasure != 0 ? settings.lowThreshold * 18.0 : settings.lowThreshold);

        AxisBase leftAxis = chart.getAxisLeft();
        // Removes lines from any earlier configure call, so repeated calls don't stack duplicate
        // limit lines.
        leftAxis.removeAllLimitLines();

        LimitLine h = new LimitLine(highLevel, getString(R.string.high_limit_line_name));
        h.setLineColor(getResources().getColor(R.color.limitLineHigh));
        leftAxis.addLimitLine(h);

        LimitLine l = new LimitLine(lowLevel, getString(R.string.low_limit_line_name));
        l.setLineColor(getResources().getColor(R.color.limitLineLow));
        leftAxis.addLimitLine(l);

        // A third line at zero with an empty label; it sits on the axis floor because the minimum
        // is pinned to 0 below.
        LimitLine bl = new LimitLine(0, "");
        bl.setLineColor(getResources().getColor(R.color.limitLineBelowLow));
        leftAxis.addLimitLine(bl);

        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0);

        // Replaces the default left-axis renderer with LeftYAxisRenderer, built from the viewport,
        // axis and transformer the chart already uses for that axis.
        chart.setRendererLeftYAxis(new LeftYAxisRenderer(
                chart.getViewPortHandler(),
                chart.getAxis(YAxis.AxisDependency.LEFT),
                chart.getTransformer(YAxis.AxisDependency.LEFT)));

        chart.getAxisRight().setEnabled(false);

        // Lines are drawn first and bubbles second, so bubbles appear on top; data types missing
        // from this order are not drawn.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BUBBLE
        });

        chart.getDescription().setText("");

        // Ticks use 24-hour hour:minute in the default locale, for example 14:05.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new TimeAxisFormatter(this, format));
    }

    @Override
    public void loadData(DateTime start, DateTime end) {
        // An unset transmitter id falls back to the empty string and an unset session start to 0;
        // the start is stored in seconds and converted to milliseconds for each query.
        final String id = PrefUtils.getPreferences(super.getContext()).getString("transmitter_id_key", "");
        long sessionId = PrefUtils.getLong(super.getContext(), "session_start_time", 0);

        // Drops the previous range's subscription first, so its results stop reaching the chart
        // once a new range is requested.
        disposables.clear();

        io.reactivex.Observable valids = InfinovoDb.getInstance(super.getContext())
                .bgReadingDao()
                .observeReadingsInRange(
                        2.2,
                        22.2,
                        start.getMillis(),
                        end.getMillis(),
                        id,
                        TimeUnit.SECONDS.toMillis(sessionId)
                );

        // Calibrations use 0 as their time bound, so they are limited only by transmitter and
        // session, not by the shown range.
        io.reactivex.Observable valids2 = InfinovoDb.getInstance(super.getContext())
                .bgReadingDao()
                .observeCalibrationsAfter(0, id, TimeUnit.SECONDS.toMillis(sessionId));

        // The subscription is handed to the main-thread scheduler and goes through
        // QueryRangeFunction and then PostQueryFunction before reaching the consumer below.
        disposables.add(g_2.c(valids, valids2, ReadingsCombiner.INSTANCE)
                .s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .m(new QueryRangeFunction(this, start, end))
                .m(new PostQueryFunction(this))
                .q(new h.a.r.e_2() {
                    @Override
                    public void accept(Object o) {
                        // The cast requires the chain to emit a BgReadingBatch; any other type
                        // fails here with a ClassCastException.
                        BgReadingBatch result = (BgReadingBatch) o;
                        HistoricalReadingsFragment.this.onSessionLoaded(result.session);
                    }
                }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
    }

    @Override
    public void bindUnitLabel(TextView unitLabel) {
        unitLabel.setVisibility(View.VISIBLE);
        // Unit setting 0 shows mmol/L and any other value shows mg/dL, the same test that scales
        // the limit lines.
        unitLabel.setText(getString(PrefUtils.getPatientSettings(super.getContext()).unitsOfMeasure == 0 ? R.string.mmol_L : R.string.mg_dL));
    }

    @Override
    public void bindSecondaryLabel(TextView unitLabel) {
        // Only makes the label visible; its text is not set here.
        unitLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Example: a start at midnight and an end exactly three days later give 3 standard days, so
     * diff is 4. That makes four midnight boundaries and three day buckets. If readings fall on
     * two of those days, c is 2 and the footer reports 2 of 3. The abs call keeps diff positive if
     * end precedes start, but the boundaries still step forward from start.
     */
    public Pair countDaysWithReadings(DateTime start, DateTime end, Pair value) {
        int diff = (int) Math.abs(new Duration(start, end).getStandardDays()) + 1;
        long[] thresholds = new long[diff];
        for (int i = 0; i < thresholds.length; i++) {
            thresholds[i] = start.withTimeAtStartOfDay().plusDays(i).getMillis();
        }
        int[] counts = new int[diff - 1];
        for (BgReading value1 : (List<BgReading>) value.first) {
            for (int i = 0; i < counts.length; i++) {
                // Both bounds are inclusive. A reading exactly at a midnight boundary matches the
                // earlier day first, and the break stops it being counted twice. Readings outside
                // every bucket are ignored.
                if (value1.time >= thresholds[i] && value1.time <= thresholds[i+1]) {
                    counts[i]++;
                    break;
                }
            }
        }
        int c = 0;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) c++;
        }

        // The footer appears only when at least one day lacks readings. A range shorter than a day
        // gives zero buckets, so the test is false and the footer is cleared.
        super.setFooterText(c < diff-1 ? String.format(getString(R.string.data_available_for), c, diff-1) : "");

        // value is returned unchanged, so the method can sit inside a chain of transforms.
        return value;
    }

    @Override
    public void setFooterText(String s) {
        super.setFooterText(s);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused no database updates reach the chart; loadData has to run again to resume
        // them.
        disposables.clear();
    }
}
