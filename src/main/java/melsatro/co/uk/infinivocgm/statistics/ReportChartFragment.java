/*
 * Builds a statistics report for the current sensor session: a time-in-range pie chart and, when
 * there are enough readings, an hourly line chart of glucose spread. onCreateView inflates the
 * layout, checks that every required view exists and wraps them in a binding. onViewCreated fills
 * the header (transmitter id, session start, unit) and then subscribes to two sources combined:
 * the view model's history stream and a live Room query of the session's readings. On each
 * emission, an io thread sorts the readings into 24 hour-of-day buckets and five glucose bands,
 * stored in a DailyBgProfile. The main thread then draws the charts from that profile.
 * Subscriptions are kept in one container, which onDestroyView clears.
 */
package melsatro.co.uk.infinivocgm.statistics;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import app.ui.binding.StatisticsChartsBinding;
import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.cgm.shared.core.db.BgReadingsCallable;
import app.cgm.shared.core.linechart.LineChartHelper;
import app.cgm.shared.core.linechart.LineFillFormatter;
import app.device.data.DailyBgProfile;
import app.cgm.shared.core.piechart.PieChartHelper;
import app.cgm.shared.core.piechart.PieValueFormatter;
import app.ble.cgm.requests.AppPreferences;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.infinovo.china.android.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Lifecycle order matters here: onCreateView must create the binding before onViewCreated reads
 * it, and onViewCreated must set viewModel and patientSettings before the subscription's first
 * emission uses them.
 */
public class ReportChartFragment extends Fragment {

    /**
     * Assigned only in onCreateView, so it is null until the view has been inflated;
     * onViewCreated, the subscriber and getDataPieChart all dereference it.
     */
    public StatisticsChartsBinding binding;
    /**
     * Obtained in onViewCreated with the activity as scope, so the same instance is shared with
     * other fragments of that activity.
     */
    public MainViewModel viewModel;
    /**
     * Loaded in onViewCreated; apply reads its thresholds on an io thread to assign each reading
     * to a band.
     */
    public PatientSettings patientSettings;
    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take the new
     * subscription when the view is created again.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater rather than the one passed in, and with no
        // parent; the layout root must be a RelativeLayout or the cast further down throws
        // ClassCastException.
        View view = getLayoutInflater().inflate(R.layout.fragment_report_chart, null, false);
        // id is updated before each lookup, so when a lookup returns null it still holds that
        // view's id and the exception can name it.
        int id = R.id.ll_chart_hint;
        LinearLayout llChartHint = (LinearLayout) view.findViewById(R.id.ll_chart_hint);
        if (llChartHint != null) {
            id = R.id.ll_custom;
            LinearLayout llCustom = (LinearLayout) view.findViewById(R.id.ll_custom);
            if (llCustom != null) {
                id = R.id.ll_standard;
                LinearLayout llStandard = (LinearLayout) view.findViewById(R.id.ll_standard);
                if (llStandard != null) {
                    id = R.id.pie_no_data_content;
                    TextView pieNoDataContent = (TextView) view.findViewById(R.id.pie_no_data_content);
                    if (pieNoDataContent != null) {
                        id = R.id.rb_custom;
                        RadioButton rbCustom = (RadioButton) view.findViewById(R.id.rb_custom);
                        if (rbCustom != null) {
                            id = R.id.rb_standard;
                            RadioButton rbStandard = (RadioButton) view.findViewById(R.id.rb_standard);
                            if (rbStandard != null) {
                                id = R.id.report_average_chart;
                                LineChart reportAverageChart = (LineChart) view.findViewById(R.id.report_average_chart);
                                if (reportAverageChart != null) {
                                    id = R.id.report_average_chart2;
                                    LineChart reportAverageChart2 = (LineChart) view.findViewById(R.id.report_average_chart2);
                                    if (reportAverageChart2 != null) {
                                        id = R.id.report_end_time;
                                        TextView reportEndTime = (TextView) view.findViewById(R.id.report_end_time);
                                        if (reportEndTime != null) {
                                            id = R.id.report_start_time;
                                            TextView reportStartTime = (TextView) view.findViewById(R.id.report_start_time);
                                            if (reportStartTime != null) {
                                                id = R.id.report_target_chart;
                                                HorizontalBarChart reportTargetChart = (HorizontalBarChart) view.findViewById(R.id.report_target_chart);
                                                if (reportTargetChart != null) {
                                                    id = R.id.report_tir_chart;
                                                    PieChart reportTirChart = (PieChart) view.findViewById(R.id.report_tir_chart);
                                                    if (reportTirChart != null) {
                                                        id = R.id.report_transmitter_id;
                                                        TextView reportTransmitterId = (TextView) view.findViewById(R.id.report_transmitter_id);
                                                        if (reportTransmitterId != null) {
                                                            id = R.id.tv_average_title;
                                                            TextView tvAverageTitle = (TextView) view.findViewById(R.id.tv_average_title);
                                                            if (tvAverageTitle != null) {
                                                                id = R.id.tv_average_title2;
                                                                TextView tvAverageTitle2 = (TextView) view.findViewById(R.id.tv_average_title2);
                                                                if (tvAverageTitle2 != null) {
                                                                    id = R.id.tv_hint_no_data;
                                                                    TextView tvHintNoData = (TextView) view.findViewById(R.id.tv_hint_no_data);
                                                                    if (tvHintNoData != null) {
                                                                        id = R.id.tv_target_title;
                                                                        TextView tvTargetTitle = (TextView) view.findViewById(R.id.tv_target_title);
                                                                        if (tvTargetTitle != null) {
                                                                            id = R.id.tv_tir_title;
                                                                            TextView tvTirTitle = (TextView) view.findViewById(R.id.tv_tir_title);
                                                                            if (tvTirTitle != null) {
                                                                                id = R.id.tv_unit;
                                                                                TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
                                                                                if (tvUnit != null) {
                                                                                    id = R.id.tv_unit2;
                                                                                    TextView tvUnit2 = (TextView) view.findViewById(R.id.tv_unit2);
                                                                                    if (tvUnit2 != null) {
                                                                                        // Reached only when all twenty lookups succeeded;
                                                                                        // the inflated root itself becomes the binding's
                                                                                        // root view and the fragment's view.
                                                                                        RelativeLayout rootView = (RelativeLayout) view;
                                                                                        // Arguments follow the constructor's parameter
                                                                                        // order; the lookups above are what make every
                                                                                        // non-root argument non-null.
                                                                                        binding = new StatisticsChartsBinding(rootView, llChartHint, llCustom, llStandard, pieNoDataContent, rbCustom, rbStandard, reportAverageChart, reportAverageChart2, reportEndTime, reportStartTime, reportTargetChart, reportTirChart, reportTransmitterId, tvAverageTitle, tvAverageTitle2, tvHintNoData, tvTargetTitle, tvTirTitle, tvUnit, tvUnit2);
                                                                                        return rootView;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if rb_standard is absent, id was set to R.id.rb_standard just before the
        // failed lookup, and the message carries that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping to getActivity() requires the fragment to be attached; its getHistorySubject is
        // one half of the combined stream below.
        viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(MainViewModel.class);

        // Each chart shows this text while it holds no data, e.g. before the first emission or
        // when getDataPieChart has not yet run.
        binding.lineChart.setNoDataText(getResources().getString(R.string.chart_no_avaible_data));
        binding.pieChart.setNoDataText(getResources().getString(R.string.chart_no_avaible_data));

        patientSettings = AppPreferences.loadPatientSettings(getContext());
        // The no-argument pattern constructor uses the device's default locale and time zone; the
        // same formatter is reused later for the last-reading time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // The session start is stored in seconds; 0 is the default when nothing is stored and is
        // treated below as "no session".
        long startTime = AppPreferences.getLong(getContext(), "session_start_time", 0);
        // Defaults to an empty string, which skips the start-time text and also matches no
        // transmitterId in the query unless rows have an empty id.
        String sensor_id = AppPreferences.getPreferences(getContext()).getString("transmitter_id_key", "");
        binding.textView3.setText(sensor_id);

        // With a non-empty id and startTime 1,700,000,000 s, the text is that instant (in
        // milliseconds) formatted as yyyy/MM/dd HH:mm; with an empty id the view keeps its layout
        // text.
        if(!sensor_id.equals(""))
            binding.textView2.setText(simpleDateFormat.format(new Date(TimeUnit.SECONDS.toMillis(startTime))));
        // Checked after the format step so it overrides it: a start of 0 always shows "--",
        // whatever the id.
        if(startTime == 0) {
            binding.textView2.setText("--");
        }
        // Only the value 1 selects mg/dL; any other value, including 0, shows mmol/L.
        if (patientSettings.unitsOfMeasure == 1) {
            binding.textView5.setText(R.string.mg_dL);
        } else {
            binding.textView5.setText(R.string.mmol_L);
        }

        // Readings of the current sensor session since its start.
        BgReadingDao bgReadingDao = InfinovoDb.getInstance(getContext()).bgReadingDao();
        // Readings are matched in milliseconds, so the stored seconds value is converted once and
        // reused for two bindings.
        long startTimeMillis = TimeUnit.SECONDS.toMillis(startTime);
        // The cast needs the DAO instance to be a BgReadingDao2, or it throws ClassCastException;
        // its database field is what RxRoom observes for changes.
        BgReadingDao2 bgReadingDaoImpl = (BgReadingDao2) bgReadingDao;
        // The SQL keeps non-calibration, positive, non-abnormal, shown readings from the session
        // start onward, for this transmitter and whose stored startTime equals the session start.
        e.v.i_2 query = e.v.i_2.e("SELECT * from bg_readings_table WHERE time >= ? AND isCalibration = 0 AND value > 0 AND isAbnormal = 0 AND transmitterId = ? AND startTime = ? AND isWaitShow = 0", 3);
        // Positions are 1-based and follow the ? order in the SQL: time bound, transmitter id,
        // then the startTime match.
        query.bindLong(1, startTimeMillis);
        query.bindString(2, sensor_id);
        query.bindLong(3, startTimeMillis);

        // combineLatest emits only after both sources have emitted once, then again on each new
        // value from either; RxRoom re-runs the query when bg_readings_table changes, so new
        // readings rebuild the profile.
        disposables.add(
                Flowable.combineLatest(viewModel.getHistorySubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST), RxRoom.createFlowable(bgReadingDaoImpl.database, false, new String[]{"bg_readings_table"}, new BgReadingsCallable(bgReadingDaoImpl, query)), new BiFunction<Integer, List<BgReading>, Object>() {
                    // pos only triggers a recomputation and is not read; the profile depends
                    // solely on the reading list and the loaded thresholds.
                    @Override
                    public Object apply(Integer pos, List<BgReading> listLastBgReading) {
                        // With a divisor of 1, the bucket index equals the hour of day, 0 to 23,
                        // in Joda's default time zone.
                        int nListSize = 1;
                        int nNumOfAboveMinMinimums = 10;

                        // A fresh profile is built for each emission, so no totals carry over from
                        // earlier runs.
                        final DailyBgProfile dailyBgProfile = new DailyBgProfile();
                        // A null or empty list skips all bucketing and yields a profile with an
                        // empty reading list.
                        if (listLastBgReading != null && listLastBgReading.size() > 0) {
                            // Five band counts over all readings combined, not per hour: urgent
                            // low, low, in range, high and very high.
                            int[] hourlyPercentTable = new int[5];
                            // One list of raw values per hour, sorted later to cut off the bottom
                            // and top tenths.
                            List<Double>[] hourlyValues = new List[24];
                            long numOfDays = Math.abs(new Duration(new DateTime(TimeUnit.SECONDS.toMillis(startTime)), DateTime.now()).getStandardDays());

                            // In this and the next four arrays, each hour holds [sum, count]; this
                            // one takes the top tenth of the hour's sorted values.
                            double[][] hourlyMaximums = new double[24][2];
                            // Sum and count of the bottom tenth of each hour's sorted values.
                            double[][] hourlyMinimums = new double[24][2];
                            // Middle values strictly above the hour's mean.
                            double[][] hourlyAboveMinimums = new double[24][2];
                            // Middle values at or below the hour's mean.
                            double[][] hourlyBelowMinimums = new double[24][2];
                            double[][] hourCounts = new double[24][2]; // Sum of values and number of entries.

                            // Initialize the list of values for each hour of the day.
                            for (int i = 0; i < 24; i++) {
                                hourlyValues[i] = new ArrayList<Double>();
                            }

                            // Iterate through every reading, placing the values into the correct buckets.
                            for (BgReading reading : listLastBgReading) {
                                // Place the reading into a sub-bucket, based on the right intervals.
                                hourlyValues[new DateTime(reading.time).getHourOfDay() / nListSize].add(reading.value);
                                // Add up the totals, and increase the number of counts.
                                hourCounts[new DateTime(reading.time).getHourOfDay() / nListSize][0] += reading.value;
                                // Together with the sum above, this gives the hour's overall mean,
                                // later divided out as sum / count.
                                hourCounts[new DateTime(reading.time).getHourOfDay() / nListSize][1] += 1;


                                // Both sides are rounded with roundForCompare before comparing.
                                // With urgentLow 3.0, low 3.9, high 10.0 and highAlarm 13.9, a
                                // reading of 2.9 falls into band 0.
                                if (AppPreferences.roundForCompare(reading.value) < AppPreferences.roundForCompare(patientSettings.urgentLowThreshold)) {
                                    hourlyPercentTable[0] = hourlyPercentTable[0] + 1;
                                } else if (AppPreferences.roundForCompare(reading.value) >= AppPreferences.roundForCompare(patientSettings.urgentLowThreshold) && AppPreferences.roundForCompare(reading.value) < AppPreferences.roundForCompare(patientSettings.lowThreshold)) {
                                    // Band 1 covers urgentLow inclusive up to low exclusive, e.g.
                                    // 3.5 with the thresholds above.
                                    hourlyPercentTable[1] = hourlyPercentTable[1] + 1;
                                } else if (AppPreferences.roundForCompare(reading.value) <= AppPreferences.roundForCompare(patientSettings.highThreshold) && AppPreferences.roundForCompare(reading.value) >= AppPreferences.roundForCompare(patientSettings.lowThreshold)) {
                                    // Band 2 is inclusive at both ends, so a reading exactly at
                                    // low or at high (10.0 above) counts as in range.
                                    hourlyPercentTable[2] = hourlyPercentTable[2] + 1;
                                } else if (AppPreferences.roundForCompare(reading.value) <= AppPreferences.roundForCompare(patientSettings.highThresholdAlarm) && AppPreferences.roundForCompare(reading.value) > AppPreferences.roundForCompare(patientSettings.highThreshold)) {
                                    // Band 3 runs from just above high up to highAlarm inclusive,
                                    // e.g. 10.1 or 13.9.
                                    hourlyPercentTable[3] = hourlyPercentTable[3] + 1;
                                } else {
                                    // Any reading that fails the earlier tests lands here, such as
                                    // 14.0 with the thresholds above.
                                    hourlyPercentTable[4] = hourlyPercentTable[4] + 1;
                                }
                            }

                            // Each hour is processed on its own; hours with no readings keep all
                            // their sums and counts at zero.
                            for (int i = 0; i < 24; i++) {
                                // Sort the values, so that we can extract the bottom and top ten percent.
                                Collections.sort(hourlyValues[i]);

                                // Guarding on size keeps empty hours out of the sublist and mean
                                // work, so their arrays stay at [0, 0].
                                if (hourlyValues[i].size() != 0) {

                                    // Ten percent of the values of this hour.
                                    nNumOfAboveMinMinimums = 10 * hourlyValues[i].size() / 100;
                                    // For 25 values, the bottom cut is 10*25/100 = 2 and this
                                    // start is 25 - 2 = 23, so indices 0–1 are the bottom, 23–24
                                    // the top and 2–22 the middle. With fewer than 10 values both
                                    // cuts are 0 and every value counts as middle.
                                    int availableUpperPersonBar = hourlyValues[i].size() - hourlyValues[i].size() / 10;

                                    // Sum the bottom ten percent.
                                    for (Double value : hourlyValues[i].subList(0, nNumOfAboveMinMinimums)) {
                                        hourlyMinimums[i][0] += value;
                                        hourlyMinimums[i][1] += 1;
                                    }

                                    // Sum the top ten percent.
                                    for (Double value : hourlyValues[i].subList(availableUpperPersonBar, hourlyValues[i].size())) {
                                        hourlyMaximums[i][0] += value;
                                        hourlyMaximums[i][1] += 1;
                                    }
                                    // Calculate the mean value.
                                    double mean = hourCounts[i][1] != 0 ? hourCounts[i][0] / hourCounts[i][1] : 0;

                                    // Place all values outside the bottom and top ten percent either above or below the mean.
                                    for (Double value : hourlyValues[i].subList(nNumOfAboveMinMinimums, availableUpperPersonBar)) {
                                        // A value equal to the mean goes to the below bucket, so a
                                        // middle that is all one repeated value fills only that
                                        // side.
                                        if (value > mean) {
                                            hourlyAboveMinimums[i][0] += value;
                                            hourlyAboveMinimums[i][1] += 1;
                                        } else {
                                            hourlyBelowMinimums[i][0] += value;
                                            hourlyBelowMinimums[i][1] += 1;
                                        }
                                    }

                                    // For hours without values above or below the mean, we simply place the average within those buckets.
                                    if (hourlyAboveMinimums[i][1] == 0 && hourCounts[i][1] != 0) {
                                        // Stored as [mean, 1], so the later sum / count division
                                        // gives the mean itself; e.g. for four readings summing to
                                        // 28, the missing side plots 7.
                                        hourlyAboveMinimums[i][0] = hourCounts[i][0] / hourCounts[i][1];
                                        hourlyAboveMinimums[i][1] = 1;
                                    }
                                    if (hourlyBelowMinimums[i][1] == 0 && hourCounts[i][1] != 0) {
                                        hourlyBelowMinimums[i][0] = hourCounts[i][0] / hourCounts[i][1];
                                        hourlyBelowMinimums[i][1] = 1;
                                    }
                                }
                            }
                            // The arrays go into the profile exactly as assigned here: averages
                            // gets the top-tenth sums, lows the below-mean sums, highs the overall
                            // sums and counts, maximums the above-mean sums, minimums the
                            // bottom-tenth sums, and hourCounts the five band counts.
                            dailyBgProfile.bgReadings = listLastBgReading;
                            dailyBgProfile.averages = hourlyMaximums;
                            dailyBgProfile.lows = hourlyBelowMinimums;
                            dailyBgProfile.highs = hourCounts;
                            dailyBgProfile.maximums = hourlyAboveMinimums;
                            dailyBgProfile.minimums = hourlyMinimums;
                            dailyBgProfile.hourCounts = hourlyPercentTable;
                        } else {
                            // Only bgReadings is set on this path; the subscriber checks its size
                            // before touching any other field.
                            dailyBgProfile.bgReadings = new ArrayList<>();
                        }
                        // The return type is Object, so the subscriber has to cast this back to
                        // DailyBgProfile.
                        return dailyBgProfile;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    // Runs on the main thread because of observeOn, so it may update views;
                    // subscribeOn keeps the query and bucketing on an io thread.
                    @Override
                    public void accept(Object pos) throws Exception {

                        DailyBgProfile dbp = (DailyBgProfile) pos;
                        // An empty result changes nothing, so whatever the views showed before
                        // stays on screen.
                        if (dbp.bgReadings.size() > 0) {
                            binding.titleText.setVisibility(View.GONE);
                            binding.rightLayout.setVisibility(View.VISIBLE);
                            // Shows the time of the list's last element, whatever order the query
                            // returned; reading.time is in milliseconds here, as it is passed
                            // straight to Date.
                            binding.textView1.setText(simpleDateFormat.format(new Date(((BgReading) dbp.bgReadings.get(dbp.bgReadings.size() - 1)).time)));

                            // The pie is drawn for any non-empty result, even when the line chart
                            // is hidden below.
                            getDataPieChart(dbp.hourCounts);

                            // The line chart needs at least 480 readings in the session; below
                            // that, a hint view replaces it.
                            if (dbp.bgReadings.size() >= 480) {
                                binding.textView4.setVisibility(View.GONE);
                                binding.lineChart.setVisibility(View.VISIBLE);
                                binding.leftLayout.setVisibility(View.VISIBLE);
                                binding.textView5.setVisibility(View.VISIBLE);

                                // The helper receives the chart and the below-mean array; the
                                // chart is reached through its chart field when data is set.
                                LineChartHelper lineChartHelper = new LineChartHelper(binding.lineChart, dbp.lows, getActivity());

                                // Each local aliases one profile array: mSeriesIn is the bottom
                                // tenth, series the top tenth, mSeriesIn2 below mean, series2
                                // above mean, series3 the overall hourly sum and count.
                                double[][] mSeriesIn = dbp.minimums;
                                double[][] series = dbp.averages;
                                double[][] mSeriesIn2 = dbp.lows;
                                double[][] series2 = dbp.maximums;
                                double[][] series3 = dbp.highs;

                                // values1 to values3, aveEntrys and lowValues become data sets one
                                // to five, each with x as the hour index 0–23.
                                ArrayList<Entry> values1 = new ArrayList<>();
                                ArrayList<Entry> values2 = new ArrayList<>();
                                ArrayList<Entry> values3 = new ArrayList<>();

                                ArrayList<Entry> aveEntrys = new ArrayList<>();
                                ArrayList<Entry> lowValues = new ArrayList<>();

                                // Settings are read again here rather than from the field, so the
                                // unit follows the value stored at the time of drawing.
                                PatientSettings settings = AppPreferences.loadPatientSettings(getContext());
                                boolean mgdl = settings.unitsOfMeasure == 1;

                                // Every hour gets a point; an hour with count 0 is plotted at 0
                                // rather than left out.
                                for (int i = 0; i < mSeriesIn.length; i++) {
                                    values1.add(new Entry((float) i, (float) (mSeriesIn[i][1] == 0.0d ? 0.0d : AppPreferences.convertUnits(mSeriesIn[i][0], mgdl) / mSeriesIn[i][1])));

                                }
                                for (int i = 0; i < series.length; i++) {
                                    // An hour whose top tenth sums to 30 over 2 readings plots
                                    // convertUnits(30, mgdl) / 2.
                                    values2.add(new Entry((float) i, (float) (series[i][1] == 0.0d ? 0.0d : AppPreferences.convertUnits(series[i][0], mgdl) / series[i][1])));
                                }
                                // Hours with a zero count are left out, so this line has gaps
                                // instead of dropping to 0.
                                for (int i = 0; i < mSeriesIn2.length; i++) {
                                    if (mSeriesIn2[i][1] != 0.0d)
                                        values3.add(new Entry((float) i, (float) (mSeriesIn2[i][1] == 0.0d ? 0.0d : AppPreferences.convertUnits(Double.valueOf(mSeriesIn2[i][0]).isNaN() ? 0.0d : mSeriesIn2[i][0], mgdl) / mSeriesIn2[i][1])));
                                }
                                // Like the bottom and top tenths, every hour is added, and a count
                                // of 0 plots 0; a NaN sum is treated as 0 before converting.
                                for (int i = 0; i < series2.length; i++) {
                                    aveEntrys.add(new Entry((float) i, (float) (series2[i][1] == 0.0d ? 0.0d : AppPreferences.convertUnits(Double.valueOf(series2[i][0]).isNaN() ? 0.0d : series2[i][0], mgdl) / series2[i][1])));
                                }
                                for (int i = 0; i < series3.length; i++) {
                                    // Both a zero count and a zero sum leave the hour out, so
                                    // empty hours break the mean line instead of plotting 0.
                                    if (series3[i][1] != 0.0d && series3[i][0] != 0.0d) {
                                        lowValues.add(new Entry((float) i, (float) (series3[i][1] == 0.0d ? 0.0d : AppPreferences.convertUnits(Double.valueOf(series3[i][0]).isNaN() ? 0.0d : series3[i][0], mgdl) / series3[i][1])));
                                    }

                                }
                                // The bottom-tenth line: dashed, with no markers or tap highlight,
                                // and filled using the formatter set at the end.
                                LineDataSet keySet1 = new LineDataSet(values1, "low10");
                                keySet1.setDrawValues(false);
                                keySet1.setDrawCircles(false);
                                keySet1.setHighlightEnabled(false);
                                keySet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                                keySet1.setColor(android.R.color.transparent);
                                // This later setColor call decides the line colour, dark green.
                                keySet1.setColor(getResources().getColor(R.color.dark_green_color));
                                keySet1.enableDashedLine(5.0f, 3.0f, 0.0f);
                                keySet1.setDrawFilled(true);

                                // The top-tenth line, dashed in the same colour as set one, with
                                // no fill of its own.
                                LineDataSet keySet2 = new LineDataSet(values2, "high10");
                                keySet2.setDrawValues(false);
                                keySet2.setDrawCircles(false);
                                keySet2.setHighlightEnabled(false);
                                keySet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                                keySet2.setColor(getResources().getColor(R.color.dark_green_color));
                                keySet2.enableDashedLine(5.0f, 3.0f, 0.0f);

                                // The below-mean series, filled using the formatter assigned
                                // further down.
                                LineDataSet keySet3 = new LineDataSet(values3, "low");
                                keySet3.setDrawValues(false);
                                keySet3.setDrawCircles(false);
                                keySet3.setHighlightEnabled(false);
                                keySet3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                                keySet3.setColor(android.R.color.transparent);
                                keySet3.setCircleColor(getResources().getColor(R.color.light_blue_A200));
                                keySet3.setDrawFilled(true);

                                // The above-mean series, handed to set three's fill formatter.
                                LineDataSet keySet4 = new LineDataSet(aveEntrys, "high");
                                keySet4.setDrawValues(false);
                                keySet4.setDrawCircles(false);
                                keySet4.setHighlightEnabled(false);
                                keySet4.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                                keySet4.setColor(android.R.color.transparent);
                                keySet4.setCircleColor(getResources().getColor(R.color.light_blue_A200));
                                // The overall hourly mean, drawn 3 wide in the border colour with
                                // no fill.
                                LineDataSet keySet5 = new LineDataSet(lowValues, "average");
                                keySet5.setDrawValues(false);
                                keySet5.setDrawCircles(false);

                                keySet5.setColor(getResources().getColor(R.color.border_color));
                                keySet5.setCircleColor(getResources().getColor(R.color.border_color));
                                keySet5.setLineWidth(3.0f);
                                keySet5.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                                keySet5.setHighlightEnabled(false);

                                // Each filled lower series is handed its partner set: one gets
                                // two, three gets four.
                                keySet1.setFillFormatter(new LineFillFormatter(keySet2));
                                keySet3.setFillFormatter(new LineFillFormatter(keySet4));


                                // Data sets are drawn in array order, so the thick mean line,
                                // placed last, is painted over the filled bands.
                                LineData lineData = new LineData(new ILineDataSet[]{keySet1, keySet2, keySet3, keySet4, keySet5});
                                lineChartHelper.chart.setData(lineData);
                                // Forces a redraw with the new data, which replaces any data set
                                // on an earlier emission.
                                lineChartHelper.chart.invalidate();
                            } else {
                                // Between 1 and 479 readings: only the pie stays visible, and the
                                // hint view takes the line chart's place.
                                binding.textView4.setVisibility(View.VISIBLE);
                                binding.lineChart.setVisibility(View.GONE);
                                binding.leftLayout.setVisibility(View.GONE);
                                binding.textView5.setVisibility(View.GONE);
                            }
                        }
                    }
                }, Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.REQUEST_MAX));
    }

    /**
     * Turns the five band counts into pie slices whose shares are rounded and adjusted to add up
     * to exactly 1, then sets them on the pie chart.
     */
    private void getDataPieChart(int[] percentTable) {
        ArrayList<PieEntry> pieChartEntry = new ArrayList<>();
        float[] percentage = new float[5];

        // With no readings in any band the total is 0, and the division block is skipped.
        int number = percentTable[0] + percentTable[1] + percentTable[2] + percentTable[3] + percentTable[4];

        // When number is 0, all five shares stay 0.0, but the five entries are still added below.
        if (number != 0) {

            int tableZeroIndex = 0;
            // The seed is the first non-zero count; the loop below then picks the band that
            // absorbs the rounding gap.
            int smallest = 0;
            for (int i : percentTable) {
                if (i != 0) {
                    smallest = i;
                    break;
                }
            }
            // Picks the first non-zero index whose count is strictly below the running minimum, or
            // the first non-zero index while the index still points at an empty band. For
            // [3, 5, 10, 2, 4] the seed is 3 and the index becomes 3.
            for (int i = 0; i < percentTable.length; i++) {
                if (percentTable[i] != 0 && (percentTable[i] < smallest || percentTable[tableZeroIndex] == 0)) {
                    smallest = percentTable[i];
                    tableZeroIndex = i;
                }
            }
            // The cast to double avoids integer division: 3 out of 24 gives 0.125 before rounding,
            // not 0.
            percentage[0] = (float) AppPreferences.roundPercent(percentTable[0] / (double) number);
            percentage[1] = (float) AppPreferences.roundPercent(percentTable[1] / (double) number);
            percentage[2] = (float) AppPreferences.roundPercent(percentTable[2] / (double) number);
            percentage[3] = (float) AppPreferences.roundPercent(percentTable[3] / (double) number);
            percentage[4] = (float) AppPreferences.roundPercent(percentTable[4] / (double) number);
            // The share at tableZeroIndex takes the rest, so that all shares add up to 1.
            float sumOfWrong = 0.0f;
            for (int i = 0; i < 5; i++) {
                if (i != tableZeroIndex) {
                    sumOfWrong += percentage[i];
                }
            }
            // If the other bands round to 0.1, 0.2, 0.3 and 0.25, the chosen band gets 1 - 0.85 =
            // 0.15, whatever its own rounded share was.
            percentage[tableZeroIndex] = 1.0f - sumOfWrong;
        }
        // Entry order matches the band indices from the bucketing, 0 to 4.
        pieChartEntry.add(new PieEntry(percentage[0], getResources().getString(R.string.urgent_low_limit)));
        pieChartEntry.add(new PieEntry(percentage[1], getResources().getString(R.string.low_limit_lable)));
        pieChartEntry.add(new PieEntry(percentage[2], getResources().getString(R.string.normal_bg_reading)));
        pieChartEntry.add(new PieEntry(percentage[3], getResources().getString(R.string.high_limit_lable)));
        pieChartEntry.add(new PieEntry(percentage[4], getResources().getString(R.string.high_alarm_limit_lable)));
        // Colours are matched to slices by position, so this list must keep the same order as the
        // entries above.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.tir_urgent_low_color));
        colors.add(getResources().getColor(R.color.tir_low_color));
        colors.add(getResources().getColor(R.color.tir_averange_color));
        colors.add(getResources().getColor(R.color.tir_high_color));
        colors.add(getResources().getColor(R.color.tir_very_high_color));


        PieChart reportHappyPiechart = binding.pieChart;
        // A new helper wraps the same chart on every call; its chart field is the one that
        // receives the data.
        PieChartHelper pcHlpReportHappy = new PieChartHelper(reportHappyPiechart, getActivity());
        PieDataSet pieDataSet = new PieDataSet(pieChartEntry, "");

        pieDataSet.setColors(colors);

        pieDataSet.setDrawValues(true);
        pieDataSet.setValueTextSize(14f);
        // Clearing first leaves red as the only value colour, so every slice label is drawn red.
        pieDataSet.getValueColors().clear();
        pieDataSet.getValueColors().add(Color.RED);
        pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
        pieDataSet.setValueLinePart1Length(0.4F);
        pieDataSet.setValueLinePart2Length(0.4F);
        pieDataSet.setValueLinePart1OffsetPercentage(80F);
        pieDataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
        // Labels sit outside the slices, joined by grey lines whose two segments each have length
        // 0.4.
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLineVariableLength(false);
        // Zero spacing and zero selection shift keep the slices flush and stop a tapped slice from
        // moving.
        pieDataSet.setSliceSpace(Utils.convertDpToPixel(0f));
        pieDataSet.setSelectionShift(Utils.convertDpToPixel(0));

        final PieData pieDatalist = new PieData(pieDataSet);
        // The later setValueFormatter call replaces this one, so labels come from
        // PieValueFormatter.
        pieDatalist.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        pieDatalist.setValueFormatter(new PieValueFormatter(pcHlpReportHappy));
        // Setting data replaces the previous pie contents on each emission.
        pcHlpReportHappy.chart.setData(pieDatalist);

    }

    /**
     * Only forwards to the superclass; all setup happens in onCreateView and onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the combined stream so it no longer writes to views that are gone; the container
        // stays usable for the subscription added when the view is created again.
        disposables.clear();

    }

}
