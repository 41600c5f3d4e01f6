/*
 * Drives the CGM home screen. onCreateView binds every required view or fails, onViewCreated
 * configures the glucose chart and click handlers, and onResume subscribes to view-model streams
 * that onPause, onDestroyView and onDestroy clear again. Time-filter clicks push a window start
 * into timeRangeSubject; six mappers fed from it are combined with the history value into a
 * BgReadingBatch that redraws the chart and toolbar. Sensor problems are raised as entries in
 * stateFlags, and showSensorState renders the first raised one and sets viewState. applyHomeState
 * and applyOrientationLayout read viewState to choose visibilities for portrait or landscape.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm._refactor.SingleActivity;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import app.alarm.AlarmNotifier;
import app.ble.cgm.requests.AppPreferences;
import app.chart.CustomMarkerView;
import app.chart.CustomYAxisRenderer;
import app.db.GlucoseRecordDao;
import app.db.GlucoseRecordDaoImpl;
import app.device.data.GlucoseRecord;
import app.glucose.batch.BgReadingBatch;
import app.export.excel.GlucoseFormatter;
import app.ui.binding.DashboardScreenBinding;
import app.util.ReadingHelper;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.infinovo.china.android.R;

import h.a.w.a;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment {

    /**
     * One shared zero serves as the "no abnormal state" value of viewState and as the landscape
     * selector of applyOrientationLayout, so changing it changes both meanings.
     */
    public static final int NO_STATE = 0;

    /**
     * Window lengths for the four filter buttons. The chosen one is stored under
     * "home_chart_time_filter" and compared by value in onResume, so any stored value other than
     * the first three selects the one-day button.
     */
    public static final long FOUR_HOURS_MILLIS = TimeUnit.HOURS.toMillis(4);
    public static final long EIGHT_HOURS_MILLIS = TimeUnit.HOURS.toMillis(8);
    public static final long TWELVE_HOURS_MILLIS = TimeUnit.HOURS.toMillis(12);
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    /**
     * timerHandler and the reading-batch consumer branch on this value to decide which stateFlags
     * entry to raise.
     */
    public CGMService.SensorStatus sensorStatus;

    public PatientSettings patientSettings;

    public AlarmNotifier alertNotifier;

    /**
     * onDestroy and onDestroyView dismiss it if it is showing and then drop the reference.
     */
    public CgmStatusDialog progressDialog;

    /**
     * timerHandler cancels and nulls both this task and its timer on message 100 and on any other
     * code above 60, so polling does not outlive a pause or a destroy.
     */
    public TimerTask pollTask;

    public Timer pollTimer;

    public long pendingTimestamp;

    public DashboardScreenBinding binding;

    public MainViewModel viewModel;

    /**
     * A new dialog replaces this reference on each add-event tap.
     */
    public InfoDialog infoDialog;

    /**
     * Holds every subscription made in onResume. clear() disposes them but leaves the container
     * usable, which lets onResume add fresh subscriptions after each onPause.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Receives each displayable reading from the batch consumer and feeds it into the
     * ReadingIntervalMapper pipeline at the end of onResume.
     */
    public h.a.w.b<BgReading> readingSubject = new h.a.w.b<>();
    /**
     * Start of the chart window, seeded with the time four hours before construction. Filter
     * clicks and orientation changes push new values, and each of the six mappers in onResume is
     * fed from it.
     */
    public a<Long> timeRangeSubject = a.u(System.currentTimeMillis() - FOUR_HOURS_MILLIS);

    public boolean alertShown = false;

    /**
     * Set only when onConfigurationChanged reports landscape; the full-screen button clears it at
     * once, and so does a portrait configuration. While it is set, filter clicks push 0 instead of
     * a window start.
     */
    public boolean isLandscape = false;

    /**
     * 0 means normal readings, 1 means connecting (state 2), 3 means the update wait (state 7),
     * and 2 covers the other sensor states. showSensorState and the abnormal button set it, and
     * valid readings reset it to 0.
     */
    public int viewState = NO_STATE;

    /**
     * At most one dialog is kept, because showLinkAlertDialog dismisses the previous one before
     * creating another.
     */
    public LinkAlertDialog linkAlertDialog = null;

    // the index of the first raised flag selects the sensor state shown on the home screen
    public long[] stateFlags = new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Cleared whenever showSensorState renders a state and restored by applyHomeState; in
     * portrait, applyOrientationLayout shows the reading time only while it is true.
     */
    public boolean batteryVisible = true;
    /**
     * Reset on every onResume, so the state-7 update-wait notification is posted at most once per
     * resume.
     */
    public boolean historySyncNotified = false;

    /**
     * Makes the clicked button the only selected one, pushes the window start and stores the
     * window length. Example: tapping the second button at 20:00 in portrait pushes the 12:00
     * timestamp and stores 28,800,000 ms; in landscape it pushes 0 instead.
     */
    public View.OnClickListener timeFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            binding.timeFilter1.setSelected(false);
            binding.timeFilter2.setSelected(false);
            binding.timeFilter3.setSelected(false);
            binding.timeFilter4.setSelected(false);
            v.setSelected(true);
            // Stays 0, and nothing is stored, when the view id matches none of the four buttons.
            long value = 0;
            switch (v.getId()) {
                case R.id.time_filter_1:
                    timeRangeSubject.onNext(isLandscape ? 0 : System.currentTimeMillis() - FOUR_HOURS_MILLIS);
                    value = FOUR_HOURS_MILLIS;
                    AppPreferences.putLong(getContext(), "home_chart_time_filter", value);
                    break;
                case R.id.time_filter_2:
                    timeRangeSubject.onNext(isLandscape ? 0 : System.currentTimeMillis() - EIGHT_HOURS_MILLIS);
                    value = EIGHT_HOURS_MILLIS;
                    AppPreferences.putLong(getContext(), "home_chart_time_filter", value);
                    break;
                case R.id.time_filter_3:
                    timeRangeSubject.onNext(isLandscape ? 0 : System.currentTimeMillis() - TWELVE_HOURS_MILLIS);
                    value = TWELVE_HOURS_MILLIS;
                    AppPreferences.putLong(getContext(), "home_chart_time_filter", value);
                    break;
                case R.id.time_filter_4:
                    timeRangeSubject.onNext(isLandscape ? 0 : System.currentTimeMillis() - ONE_DAY_MILLIS);
                    value = ONE_DAY_MILLIS;
                    AppPreferences.putLong(getContext(), "home_chart_time_filter", value);
                    break;
            }

        }
    };
    /**
     * historyPending reflects whether the history subject last emitted 1. While historySyncing is
     * set, the batch consumer suppresses banners and the "--" placeholder.
     */
    public boolean historyPending = false;
    public boolean historySyncing = false;

    /**
     * -100 is a sentinel: while lastValue holds it, the batch consumer does not write "--", does
     * not draw the invalid-reading banner and does not restore the normal layout.
     */
    public Integer lastValue = -100;
    /**
     * Counts messages whose code is 60 or less.
     */
    public int minuteTicks = 0;
    /**
     * Dispatches messages by code. A code of 60 or less counts a tick, and 100 stops polling
     * quietly; the pause and destroy callbacks send 100. Any other code, 61–99 or above 100, takes
     * the last branch. The no-argument Handler binds to the looper of the thread that creates the
     * fragment.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 60) {
                minuteTicks++;
            } else if (msg.what == 100) {
                if (null != pollTask) {
                    pollTask.cancel();
                    pollTask = null;
                }
                if (null != pollTimer) {
                    pollTimer.cancel();
                    pollTimer = null;
                }
            } else {
                // polling timed out: stop it and show the state matching the sensor status
                if (null != pollTask) {
                    pollTask.cancel();
                    pollTask = null;
                }
                if (null != pollTimer) {
                    pollTimer.cancel();
                    pollTimer = null;
                }
                // STOPPED raises flag 4. Any status other than SENSOR_DUE_TO raises flag 2 and
                // records "more1Minutes", so the state-2 help button becomes visible.
                // SENSOR_DUE_TO swaps flag 4 for flag 5. showSensorState renders the lowest raised
                // index, so a raised flag 0 or 1 still takes priority.
                if (sensorStatus == CGMService.SensorStatus.STOPPED) {
                    stateFlags[2] = 0;
                    stateFlags[4] = 1;
                    showSensorState(1);
                } else if (sensorStatus != CGMService.SensorStatus.SENSOR_DUE_TO) {
                    AppPreferences.putBoolean(getActivity(), "more1Minutes", true);
                    stateFlags[2] = 1;
                    // 100 is neither -1024 nor 50, so the banner title and button are forced
                    // visible before state 2 is drawn.
                    showSensorState(100);
                } else {
                    stateFlags[2] = 0;
                    stateFlags[4] = 0;
                    stateFlags[5] = 1;
                    showSensorState(1);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Restores the normal look. When viewState is 0 it hides the link-lost banner. In landscape it
     * re-applies the landscape layout and leaves the toolbar readings hidden; in portrait it
     * brings back the toolbar reading views and the battery flag.
     */
    public static void applyHomeState(HomeFragment fragment) {
        if (fragment.viewState == 0) {
            fragment.binding.linkLostTitle.setVisibility(View.GONE);
            fragment.binding.linkLostIcon.setVisibility(View.GONE);
            fragment.binding.linkAbnormalButton.setVisibility(View.GONE);
        }
        if (fragment.isLandscape) {
            fragment.applyOrientationLayout(0);
        } else if (fragment.viewState == 0) {
            fragment.binding.toolbarLatestReading.setVisibility(View.VISIBLE);
            fragment.binding.toolbarUnitsOfMeasure.setVisibility(View.VISIBLE);
            fragment.binding.bgTrendArrow.setVisibility(View.VISIBLE);
            fragment.batteryVisible = true;
            fragment.binding.toolbarLatestReadingTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the fragment framework attaches the returned
        // root itself.
        View root = getLayoutInflater().inflate(R.layout.home_fragment_layout, null, false);
        int id;
        missingView:
        {
            id = R.id.add_event;
            ImageView addEvent = root.findViewById(id);
            if (addEvent == null) break missingView;
            id = R.id.bg_trend_arrow;
            ImageView bgTrendArrow = root.findViewById(id);
            if (bgTrendArrow == null) break missingView;
            id = R.id.cgm_back_layout;
            Group cgmBackLayout = root.findViewById(id);
            if (cgmBackLayout == null) break missingView;
            id = R.id.days_remaining_text;
            TextView daysRemainingText = root.findViewById(id);
            if (daysRemainingText == null) break missingView;
            id = R.id.full_screen_event;
            ImageView fullScreenEvent = root.findViewById(id);
            if (fullScreenEvent == null) break missingView;
            id = R.id.high_close_all_content;
            TextView highCloseAllContent = root.findViewById(id);
            if (highCloseAllContent == null) break missingView;
            id = R.id.high_jingyin;
            ImageView highJingyin = root.findViewById(id);
            if (highJingyin == null) break missingView;
            id = R.id.high_vibrate_close_icon;
            ImageView highVibrateCloseIcon = root.findViewById(id);
            if (highVibrateCloseIcon == null) break missingView;
            id = R.id.high_zant_all;
            ImageView highZantAll = root.findViewById(id);
            if (highZantAll == null) break missingView;
            id = R.id.high_zant_layout;
            ConstraintLayout highZantLayout = root.findViewById(id);
            if (highZantLayout == null) break missingView;
            id = R.id.home_battery_indicator;
            ProgressBar homeBatteryIndicator = root.findViewById(id);
            if (homeBatteryIndicator == null) break missingView;
            id = R.id.home_cgm_button;
            Button homeCgmButton = root.findViewById(id);
            if (homeCgmButton == null) break missingView;
            id = R.id.home_chart_y_label;
            TextView homeChartYLabel = root.findViewById(id);
            if (homeChartYLabel == null) break missingView;
            id = R.id.home_in_range_count;
            TextView homeInRangeCount = root.findViewById(id);
            if (homeInRangeCount == null) break missingView;
            id = R.id.home_screen_chart;
            CombinedChart homeScreenChart = root.findViewById(id);
            if (homeScreenChart == null) break missingView;
            id = R.id.home_top_view;
            View homeTopView = root.findViewById(id);
            if (homeTopView == null) break missingView;
            id = R.id.jinyin_zant_layout;
            ConstraintLayout jinyinZantLayout = root.findViewById(id);
            if (jinyinZantLayout == null) break missingView;
            id = R.id.link_abnormal_button;
            AppCompatButton linkAbnormalButton = root.findViewById(id);
            if (linkAbnormalButton == null) break missingView;
            id = R.id.link_lost_detail;
            TextView linkLostDetail = root.findViewById(id);
            if (linkLostDetail == null) break missingView;
            id = R.id.link_lost_icon;
            ImageView linkLostIcon = root.findViewById(id);
            if (linkLostIcon == null) break missingView;
            id = R.id.link_lost_title;
            TextView linkLostTitle = root.findViewById(id);
            if (linkLostTitle == null) break missingView;
            id = R.id.low_close_all_content;
            TextView lowCloseAllContent = root.findViewById(id);
            if (lowCloseAllContent == null) break missingView;
            id = R.id.low_jingyin;
            ImageView lowJingyin = root.findViewById(id);
            if (lowJingyin == null) break missingView;
            id = R.id.low_vibrate_close_icon;
            ImageView lowVibrateCloseIcon = root.findViewById(id);
            if (lowVibrateCloseIcon == null) break missingView;
            id = R.id.low_zant_all;
            ImageView lowZantAll = root.findViewById(id);
            if (lowZantAll == null) break missingView;
            id = R.id.low_zant_layout;
            ConstraintLayout lowZantLayout = root.findViewById(id);
            if (lowZantLayout == null) break missingView;
            id = R.id.time_filter_1;
            AppCompatButton timeFilter1 = root.findViewById(id);
            if (timeFilter1 == null) break missingView;
            id = R.id.time_filter_2;
            AppCompatButton timeFilter2 = root.findViewById(id);
            if (timeFilter2 == null) break missingView;
            id = R.id.time_filter_3;
            AppCompatButton timeFilter3 = root.findViewById(id);
            if (timeFilter3 == null) break missingView;
            id = R.id.time_filter_4;
            AppCompatButton timeFilter4 = root.findViewById(id);
            if (timeFilter4 == null) break missingView;
            id = R.id.time_filter_bar;
            LinearLayout timeFilterBar = root.findViewById(id);
            if (timeFilterBar == null) break missingView;
            id = R.id.toolbar_latest_reading;
            TextView toolbarLatestReading = root.findViewById(id);
            if (toolbarLatestReading == null) break missingView;
            id = R.id.toolbar_latest_reading_time;
            TextView toolbarLatestReadingTime = root.findViewById(id);
            if (toolbarLatestReadingTime == null) break missingView;
            id = R.id.toolbar_units_of_measure;
            TextView toolbarUnitsOfMeasure = root.findViewById(id);
            if (toolbarUnitsOfMeasure == null) break missingView;
            id = R.id.trend_not_available_tv;
            TextView trendNotAvailableTv = root.findViewById(id);
            if (trendNotAvailableTv == null) break missingView;
            id = R.id.zant;
            ImageView zant = root.findViewById(id);
            if (zant == null) break missingView;
            id = R.id.zant_content;
            TextView zantContent = root.findViewById(id);
            if (zantContent == null) break missingView;
            // Arguments must follow the DashboardScreenBinding constructor order; each local's
            // type decides which field it fills.
            binding = new DashboardScreenBinding((ConstraintLayout) root, addEvent, bgTrendArrow,
                    cgmBackLayout, daysRemainingText, fullScreenEvent, highCloseAllContent, highJingyin,
                    highVibrateCloseIcon, highZantAll, highZantLayout, homeBatteryIndicator, homeCgmButton,
                    homeChartYLabel, homeInRangeCount, homeScreenChart, homeTopView, jinyinZantLayout,
                    linkAbnormalButton, linkLostDetail, linkLostIcon, linkLostTitle, lowCloseAllContent,
                    lowJingyin, lowVibrateCloseIcon, lowZantAll, lowZantLayout,
                    timeFilter1, timeFilter2, timeFilter3, timeFilter4,
                    timeFilterBar, toolbarLatestReading, toolbarLatestReadingTime, toolbarUnitsOfMeasure, trendNotAvailableTv,
                    zant, zantContent);
            return root;
        }
        // Reached only through a break, never after the return above.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        alertNotifier = new AlarmNotifier(getContext(), false);

        binding.timeFilter1.setOnClickListener(timeFilterListener);
        binding.timeFilter2.setOnClickListener(timeFilterListener);
        binding.timeFilter3.setOnClickListener(timeFilterListener);
        binding.timeFilter4.setOnClickListener(timeFilterListener);
        // A unit code of 0 labels the axis in mmol/L; any other value labels it in mg/dL.
        binding.homeChartYLabel.setText(getContext().getString(AppPreferences.getPatientSettings(getContext()).unitsOfMeasure == 0 ? R.string.mmol_L : R.string.mg_dL));
        PatientSettings patientSetting = AppPreferences.getPatientSettings(getContext());
        // In mg/dL mode the stored thresholds are multiplied by 18, so a high threshold of 10.0 is
        // drawn at 180; in mmol/L mode they are used as stored.
        float highThreshold = (float) (AppPreferences.getPatientSettings(getContext()).unitsOfMeasure != 0 ? patientSetting.highThreshold * 18 : patientSetting.highThreshold);
        float lowThreshold = (float) (AppPreferences.getPatientSettings(getContext()).unitsOfMeasure != 0 ? patientSetting.lowThreshold * 18 : patientSetting.lowThreshold);
        YAxis axisLeft = binding.homeScreenChart.getAxisLeft();
        LimitLine limitLineHigh = new LimitLine(highThreshold, "");
        limitLineHigh.setLineColor(getResources().getColor(R.color.limitLineHigh));
        limitLineHigh.enableDashedLine(5f, 3f, 0.0f);
        axisLeft.addLimitLine(limitLineHigh);
        LimitLine limitLineLow = new LimitLine(lowThreshold, "");
        limitLineLow.setLineColor(getResources().getColor(R.color.limitLineLow));
        limitLineLow.enableDashedLine(5f, 3f, 0.0f);
        axisLeft.addLimitLine(limitLineLow);
        // A third limit line at 0, one unit wide, marks the zero level on an axis whose range
        // extends below zero.
        LimitLine limitLineBelowLow = new LimitLine(0, "");
        limitLineBelowLow.setLineColor(getResources().getColor(R.color.limitLineBelowLow));
        limitLineBelowLow.setLineWidth(1);
        axisLeft.addLimitLine(limitLineBelowLow);
        axisLeft.setDrawLimitLinesBehindData(true);
        axisLeft.setDrawGridLines(false);
        // Fixed bounds for each unit. The mg/dL bounds are the mmol/L ones times 18 (−11 × 18 =
        // −198, 22.4 × 18 ≈ 403.2), so both modes frame the same range.
        if (patientSetting.unitsOfMeasure == 0) {
            axisLeft.setAxisMinimum(-11f);
            axisLeft.setAxisMaximum(22.4f);
        } else {
            axisLeft.setAxisMinimum(-198f);
            axisLeft.setAxisMaximum(403.19998f);
        }
        // Replaces the default left-axis renderer with CustomYAxisRenderer, built from this
        // chart's own viewport handler, left axis and left transformer so that it maps values the
        // same way.
        binding.homeScreenChart.setRendererLeftYAxis(new CustomYAxisRenderer(binding.homeScreenChart.getViewPortHandler(),
                binding.homeScreenChart.getAxis(YAxis.AxisDependency.LEFT), binding.homeScreenChart.getTransformer(YAxis.AxisDependency.LEFT)));

        binding.homeScreenChart.getAxisRight().setEnabled(false);
        // Line data is drawn first and bubble data on top of it.
        binding.homeScreenChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BUBBLE});
        binding.homeScreenChart.getDescription().setText("");
        binding.homeScreenChart.getLegend().setEnabled(false);
        binding.homeScreenChart.setNoDataText(getResources().getString(R.string.chart_no_avaible_data));
        //marker for graph
        com.github.mikephil.charting.components.MarkerView markerView = new CustomMarkerView(getContext(), R.layout.custom_marker_view);
        markerView.setChartView(binding.homeScreenChart);
        binding.homeScreenChart.setMarker(markerView);

        // 24-hour labels; TimeAxisFormatter also receives this fragment and the axis.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm");
        //x axis config
        XAxis xAxis = binding.homeScreenChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new TimeAxisFormatter(this, simpledateformat, xAxis));
        // Cached here because refreshAlarmViews reads it in onResume; onViewCreated runs first, so
        // the field is already set by then.
        patientSettings = AppPreferences.getPatientSettings(getContext());
        binding.addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog = new InfoDialog(getActivity(), null);
                infoDialog.show();
            }
        });
        // A missing master alarm switch defaults to 1 and is saved back, so later reads see the
        // same value.
        if (patientSettings.alarmAllSwitchStatus == null) {
            patientSettings.alarmAllSwitchStatus = 1;
            AppPreferences.savePatientSettings(getContext(), patientSettings);
        }
        binding.homeCgmButton.setOnClickListener(new ShowInfoDialogListener(HomeFragment.this));
        // Leaving landscape clears isLandscape at once and requests portrait. Entering landscape
        // only requests the orientation; onConfigurationChanged sets isLandscape later.
        binding.fullScreenEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape) {
                    isLandscape = false;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the activity's fragments share one MainViewModel. Every
        // subscription in onResume needs it, and this callback runs before onResume.
        viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(MainViewModel.class);
    }

    /**
     * Resets per-resume flags and the alarm views, reselects the saved chart window, then
     * subscribes to the streams that onPause clears again.
     */
    @Override
    public void onResume() {
        super.onResume();
        historySyncNotified = false;
        refreshAlarmViews();
        // performClick runs timeFilterListener, which pushes the window start and writes the same
        // value back. A missing preference selects four hours; a value that matches none of the
        // first three selects the one-day button.
        long timeFilter = AppPreferences.getLong(getContext(), "home_chart_time_filter", FOUR_HOURS_MILLIS);
        if (timeFilter == FOUR_HOURS_MILLIS) {
            binding.timeFilter1.performClick();
        } else if (timeFilter == EIGHT_HOURS_MILLIS) {
            binding.timeFilter2.performClick();
        } else if (timeFilter == TWELVE_HOURS_MILLIS) {
            binding.timeFilter3.performClick();
        } else {
            binding.timeFilter4.performClick();
        }

        // Pairs the records for the current sensor and session start with the history value. The
        // consumer uses a single record's start time to time sensor-change alerts and to fill the
        // remaining-days label.
        GlucoseRecordDao recordDao = InfinovoDb.getInstance(getContext()).glucoseRecordDao();
        String sensorId = AppPreferences.getSensorId(getContext());
        long sensorStartTime = AppPreferences.getSensorStartTime(getContext());
        disposables.add(h.a.g_2.c(((GlucoseRecordDaoImpl) recordDao).getRecords(sensorId, sensorStartTime), viewModel.getHistorySubject, new io.reactivex.functions.BiFunction<List<GlucoseRecord>, Integer,
                Pair<List<GlucoseRecord>, Integer>>() {
                    @Override
                    public Pair<List<GlucoseRecord>, Integer> apply(List<GlucoseRecord> s1, Integer s2) {
                        return Pair.create(s1, s2);
                    }
                }).s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new h.a.r.e_2<Pair<List<GlucoseRecord>, Integer>>() {
            @Override
            public void accept(Pair<List<GlucoseRecord>, Integer> listIntegerPair) {

                // Only a lone record is used. Its startTime is treated as seconds, and 0 falls
                // back to the current time.
                if (listIntegerPair.first.size() == 1) {
                    long timestarMillis = listIntegerPair.first.get(0).startTime;
                    if (timestarMillis == 0) {
                        timestarMillis = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    }
                    // Session end in seconds: start plus 14 days and 7 minutes, i.e. start +
                    // 1,210,020 s. remaimHour is the number of whole hours left until then,
                    // floored at 0; with 30.6 hours left it is 30.
                    long dimeSeconds = timestarMillis + TimeUnit.MINUTES.toSeconds(7) + TimeUnit.DAYS.toSeconds(14);
                    long tempTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    int remaimHour = Integer.parseInt(String.valueOf(TimeUnit.SECONDS.toHours(dimeSeconds
                            - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())))) > 0
                            ? Integer.parseInt(String.valueOf(TimeUnit.SECONDS.toHours(dimeSeconds
                            - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())))) : 0;
                    int alertHours = Integer.parseInt(String.valueOf(TimeUnit.SECONDS.toHours(dimeSeconds
                            - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())))) > 0
                            ? Integer.parseInt(String.valueOf(TimeUnit.SECONDS.toHours(dimeSeconds
                            - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())))) : 0;

                    // startTimes is the time in milliseconds until getSessionEndMillis, e.g. 2.5
                    // days, which is below the 3-day span. Each hour bucket is gated by its own
                    // preference, enabled by default. Separately, once the session end has passed,
                    // the alert fires unless "sensor_duto_alertbol" is already set.
                    long endTiemes = TimeUnit.DAYS.toMillis(3);
                    long startTimes = AppPreferences.getSessionEndMillis(timestarMillis) - System.currentTimeMillis();
                    // within the last three days, alert once per enabled range of remaining hours
                    if ((startTimes - endTiemes <= 0
                            && ((48 < remaimHour && remaimHour <= 72 && AppPreferences.getBoolean(getContext(), "sensor_48_72_alertbol", true))
                            || (24 < remaimHour && remaimHour <= 48 && AppPreferences.getBoolean(getContext(), "sensor_24_48_alertbol", true))
                            || (20 < remaimHour && remaimHour <= 24 && AppPreferences.getBoolean(getContext(), "sensor_24_20_alertbol", true))
                            || (16 < remaimHour && remaimHour <= 20 && AppPreferences.getBoolean(getContext(), "sensor_20_16_alertbol", true))
                            || (12 < remaimHour && remaimHour <= 16 && AppPreferences.getBoolean(getContext(), "sensor_16_12_alertbol", true))
                            || (8 < remaimHour && remaimHour <= 12 && AppPreferences.getBoolean(getContext(), "sensor_12_8_alertbol", true))
                            || (4 < remaimHour && remaimHour <= 8 && AppPreferences.getBoolean(getContext(), "sensor_8_4_alertbol", true))
                            || (0 < remaimHour && remaimHour <= 4 && AppPreferences.getBoolean(getContext(), "sensor_4_0_alertbol", true))
                            || (remaimHour <= 0 && AppPreferences.getBoolean(getContext(), "sensor_0_Low_alertbol", true))))
                            || (dimeSeconds - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) <= 0
                            && !AppPreferences.getBoolean(getContext(), "sensor_duto_alertbol", false))) {
                        // alertShown alternates. A qualifying emission with the flag clear shows
                        // the dialog and sets the flag; the next qualifying emission only clears
                        // it.
                        if (!alertShown) {
                            alertShown = true;
                            String message;
                            // Example: 60 hours left reads as 3 days, 30 hours as 2 days, and 10
                            // hours as 11 hours (remaimHour + 1). A passed session end replaces
                            // the text and records "sensor_duto_alertbol", so that part of the
                            // condition is not met again.
                            if (48 <= remaimHour && remaimHour <= 72) {
                                message = String.format(getString(R.string.sensor_du_to_days_alert), 3);
                            } else if (24 <= remaimHour && remaimHour <= 48) {
                                message = String.format(getString(R.string.sensor_du_to_days_alert), 2);
                            } else {
                                message = String.format(getString(R.string.sensor_du_to_hours_alert), remaimHour + 1);
                            }
                            if (dimeSeconds - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) <= 0) {
                                message = getResources().getString(R.string.sensor_session_ended);
                                AppPreferences.putBoolean(getContext(), "sensor_duto_alertbol", true);
                            }
                            e.b.c.j_2.a builder = new e.b.c.j_2.a(getContext(), R.style.AlertDialogTheme)
                                    .setTitle(getResources().getString(R.string.sensor_change_alert));
                            builder.a.f = message;
                            // AlertLevelClickListener receives alertHours, which is computed the
                            // same way as remaimHour.
                            builder.setPositiveButton(R.string.ok, new AlertLevelClickListener(HomeFragment.this, alertHours)).e();
                        } else {
                            alertShown = false;
                        }
                    }

                    // pastDays is the number of whole days left and diff_hours_left the leftover
                    // whole hours. Example: 2 days 5.5 hours left gives pastDays 2 and shows 3
                    // days; 5.5 hours left gives pastDays 0 and shows 6 hours; 14 or more days are
                    // shown without the +1.
                    long pastMillis = AppPreferences.getSessionEndMillis(timestarMillis) - System.currentTimeMillis();

                    int pastDays = (int) TimeUnit.MILLISECONDS.toDays(pastMillis);
                    long dayToMillis = TimeUnit.DAYS.toMillis(pastDays);
                    int diff_hours_left = (int) TimeUnit.MILLISECONDS.toHours(pastMillis - dayToMillis);
                    // Once the end has passed, flag 5 is always raised, but the banner is redrawn
                    // only when the history value is not 1.
                    if (pastMillis <= 0) {
                        stateFlags[5] = 1;
                        if (listIntegerPair.second != 1) {
                            showSensorState(0);
                        }
                        binding.daysRemainingText.setText(getString(R.string.home_remaining_end_hours));
                    } else if (pastDays == 0) {
                        binding.daysRemainingText.setText(getString(R.string.remaining_hours, diff_hours_left + 1, getResources().getQuantityString(R.plurals.hours, pastDays)));
                    } else if (pastDays < 14) {
                        binding.daysRemainingText.setText(getString(R.string.home_remaining_days, pastDays + 1));
                    } else {
                        binding.daysRemainingText.setText((getString(R.string.home_remaining_days, pastDays)));
                    }
                }
            }
        }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

        // Pairs the history value with the sensor status the service emits, recording
        // historyPending (history value 1) before StatusConsumer receives the status.
        disposables.add(h.a.g_2.c(viewModel.getHistorySubject, viewModel.serviceReadySubject.i(CGMService::observeSensorStatus), new io.reactivex.functions.BiFunction<Integer, CGMService.SensorStatus, CGMService.SensorStatus>() {
            @Override
            public CGMService.SensorStatus apply(Integer s1, CGMService.SensorStatus s2) {
                historyPending = s1 == 1;
                return s2;
            }
        }).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new StatusConsumer(this),
                h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

        // A link restart needs Bluetooth turned on; otherwise only a toast is shown.
        binding.linkLostIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    viewModel.restartComms();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.snackbar_ble_off), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Acts on the first raised flag, the same one showSensorState rendered. States 0, 1, 4, 5,
        // 6 and 8 end the session: it disconnects, removes the stored transmitter, sensor, alarm
        // and session keys, runs EndSessionTask, then finishes the activity and starts
        // SingleActivity with targetFlag 1. State 2 opens the link-lost dialog and state 7 the
        // update dialog; state 3, or no raised flag, does nothing.
        binding.linkAbnormalButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int status = -1;
                for (int i = 0; i < stateFlags.length; i++) {
                    if (stateFlags[i] == 1) {
                        status = i;
                        break;
                    }
                }
                if (status == -1) {
                    return;
                }
                if (status == 0 || status == 1 || status == 6 || status == 4 || status == 5 || status == 8) {
                    viewModel.disconnect();
                    AppPreferences.getPreferences(getContext()).edit().remove("transmitter_id_key").remove("sensor_id__key")
                            .remove("transmitter_firmware").remove("last_alrm_miuts").remove("alarm_type")
                            .remove("alarm_snooze_mills_second").remove("transmitter_software")
                            .remove("session_start_time").apply();
                    EndSessionTask endSessionTask = new EndSessionTask(HomeFragment.this);
                    new h.a.s.e.c.o<>(endSessionTask).s(h.a.v.a.c).q(new EndSessionResultConsumer(HomeFragment.this),
                            h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d);
                    getActivity().finish();
                    getActivity().startActivity(new Intent(getContext(), SingleActivity.class).putExtra("targetFlag", 1));
                } else if (status == 2) {
                    viewState = 1;
                    showLinkAlertDialog(1);
                } else if (status == 7) {
                    viewState = 3;
                    showLinkAlertDialog(3);
                }
            }
        });


        // Pairs the service state mapped by ServiceStateMapper with the history value and hands
        // the pair to DialogStateConsumer.
        disposables.add(h.a.g_2.c(viewModel.serviceReadySubject.i(ServiceStateMapper.INSTANCE), viewModel.getHistorySubject, new io.reactivex.functions.BiFunction<Integer, Integer, Pair<Integer, Integer>>() {
            @Override
            public Pair<Integer, Integer> apply(Integer s1, Integer s2) {
                return Pair.create(s1, s2);
            }
        }).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new DialogStateConsumer(this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

        // Each trend pair carries a step and a validity flag. An invalid trend shows an empty,
        // fully transparent arrow. Steps smaller than 3 in size use the single arrow at −45° per
        // step (2 → −90°, −1 → 45°). Larger steps use the double arrow at −90° per whole multiple
        // of 3 under integer division (3 → −90°, −4 → 90°).
        disposables.add(viewModel.getTrend().s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new h.a.r.e_2<Pair<Integer, Boolean>>() {
            @Override
            public void accept(Pair<Integer, Boolean> integerBooleanPair) {
                if (!integerBooleanPair.second) {
                    binding.bgTrendArrow.setImageDrawable(getResources().getDrawable(R.drawable.trend_arrow_empty));
                    binding.bgTrendArrow.setAlpha(0.0f);
                } else {
                    binding.trendNotAvailableTv.setVisibility(View.GONE);
                    binding.bgTrendArrow.setAlpha(1.0f);
                    int degree = 0;
                    if (Math.abs(integerBooleanPair.first) < 3) {
                        binding.bgTrendArrow.setImageDrawable(getResources().getDrawable(R.drawable.trend_arrow_single));
                        degree = -45 * integerBooleanPair.first;
                    } else {
                        binding.bgTrendArrow.setImageDrawable(getResources().getDrawable(R.drawable.trend_arrow_double));
                        degree = (-90 * (integerBooleanPair.first / 3));
                    }
                    final ObjectAnimator animation = ObjectAnimator.ofFloat(binding.bgTrendArrow, "rotation", degree);
                    // With only an end value given, ObjectAnimator starts from the current
                    // rotation; 5 ms makes the turn practically instant.
                    animation.setDuration(5);
                    animation.start();
                }

            }
        }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

        // Bluetooth turning off raises flag 1 and redraws at once; turning it on lowers the flag
        // without a redraw here.
        disposables.add(viewModel.serviceReadySubject.t(CGMService::observeBluetoothState)
                .o(true).q(new h.a.r.e_2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (!aBoolean) {
                            stateFlags[1] = 1;
                            showSensorState(0);
                        } else {
                            stateFlags[1] = 0;
                        }
                    }
                }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));


        // Combines six mappers fed by timeRangeSubject with the history value; GraphCombiner turns
        // each combination into a BgReadingBatch. The consumer refreshes the alarm views, toolbar
        // and chart, and raises or lowers flags 0 and 7.
        disposables.add(h.a.g_2.b(timeRangeSubject.t(new BgReadingsQuery(this)), timeRangeSubject.t(new ReadingsLoader(this)),
                timeRangeSubject.t(new LongKeyQuery(HomeFragment.this)), timeRangeSubject.t(new JournalEventQueryFunction(HomeFragment.this)),
                timeRangeSubject.t(new ReadingsFromTimeMapper(HomeFragment.this)), timeRangeSubject.t(new TimestampQueryMapper(HomeFragment.this)),
                viewModel.getHistorySubject, new GraphCombiner(HomeFragment.this))
                .s(h.a.v.a.b).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new AxisOwner() {
                    @Override
                    public void accept(BgReadingBatch readingBatch) {
                        refreshAlarmViews();
                        // With no sensor, flag 0 is raised and no chart drawing happens.
                        if (sensorStatus == CGMService.SensorStatus.NO_SENSOR) {
                            stateFlags[0] = 1;
                            showSensorState(1);
                        } else {
                            if (historySyncing) {
                                showHistorySyncing();
                            }
                            GlucoseFormatter glucoseFormatter = new GlucoseFormatter(getContext(), readingBatch.reading.value);
                            // Only a normal, non-zero reading updates the toolbar and reaches
                            // readingSubject. Otherwise "--" is written, but only once lastValue
                            // is set and no history sync is running.
                            if (!readingBatch.reading.isAbnormal && (readingBatch.reading.value != 0.0)) {
                                binding.toolbarLatestReading.setText(glucoseFormatter.formatWithUnit(false));
                                readingSubject.onNext(readingBatch.reading);
                                binding.toolbarUnitsOfMeasure.setText(glucoseFormatter.getUnitLabel());
                            } else {
                                if (lastValue != -100 && !historySyncing) {
                                    binding.toolbarLatestReading.setText("--");
                                }
                            }

                            // reset the chart viewport to an unscaled, unshifted matrix
                            if (!AppPreferences.getBoolean(getContext(), "get_history_data_ing", false)) {
                                binding.homeScreenChart.fitScreen();
                            }


                            // Extends the x-axis maximum 10 units past the session's largest x.
                            binding.homeScreenChart.getXAxis().setAxisMaximum(readingBatch.session.getXMax() + 10);
                            // Value labels are turned off on the session data before it is set on
                            // the chart.
                            readingBatch.session.setDrawValues(false);
                            binding.homeScreenChart.getAxisLeft().setValueFormatter(new AxisLabelFormatter(this));
                            binding.homeScreenChart.setData(readingBatch.session);
                            //Converting millis to hours using the chart filter selection
                            long currentChartViewport = TimeUnit.MILLISECONDS.toHours(AppPreferences.getLong(getContext(), "home_chart_time_filter", ONE_DAY_MILLIS));
                            binding.homeScreenChart.moveViewToX(readingBatch.session.getLineData().getXMax());
                            // Example: the four-hour filter shows at most 4 × 40 = 160 x units;
                            // with no stored filter, the one-day default gives 960.
                            binding.homeScreenChart.setVisibleXRangeMaximum(currentChartViewport * 40);
                            stateFlags[0] = 0;
                            // An invalid latest reading raises flag 7 directly. Otherwise the last
                            // 11 compression alerts are checked (indices 4–14 of a list of 15), or
                            // the whole list when it is shorter or null.
                            if (!AppPreferences.isInvalidReading(readingBatch.reading)) {
                                boolean invalidReadings;
                                if (readingBatch.compressionAlerts != null && readingBatch.compressionAlerts.size() >= 11) {
                                    invalidReadings = AppPreferences.hasInvalidReadings(readingBatch.compressionAlerts.subList(readingBatch.compressionAlerts.size() - 11, readingBatch.compressionAlerts.size()));
                                } else {
                                    invalidReadings = AppPreferences.hasInvalidReadings(readingBatch.compressionAlerts);
                                }
                                if (invalidReadings) {
                                    stateFlags[7] = 1;
                                    if (lastValue != -100 && !historySyncing) {
                                        showSensorState(1);
                                    }
                                } else {
                                    // Valid data lowers flag 7 and resets viewState. The normal
                                    // layout returns only when no flag is still raised, lastValue
                                    // is set and no history sync is running.
                                    stateFlags[7] = 0;
                                    viewState = NO_STATE;
                                    boolean hideAbnormalMsg = true;
                                    for (long flag : stateFlags) {
                                        if (flag == 1) {
                                            hideAbnormalMsg = false;
                                        }
                                    }
                                    if (hideAbnormalMsg && lastValue != -100) {
                                        if (!historySyncing) {
                                            applyHomeState(HomeFragment.this);
                                        }
                                    }
                                }
                            } else {
                                stateFlags[7] = 1;
                                if (lastValue != -100 && !historySyncing) {
                                    showSensorState(1);
                                }
                            }
                        }

                    }
                }, h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));

        // Readings pass through ReadingIntervalMapper to ReadingCheckConsumer on the main thread.
        disposables.add(readingSubject.t(ReadingIntervalMapper.instance).s(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new ReadingCheckConsumer(this),
                        h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
        // Service events go to ServiceEventsConsumer; unlike the other subscriptions, errors here
        // go to LoadingErrorConsumer.
        disposables.add(viewModel.serviceReadySubject.t(ServiceEventsMapper.INSTANCE).s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new ServiceEventsConsumer(this), new LoadingErrorConsumer(this), h.a.s.b.a.c_4,
                h.a.s.b.a.d));
    }

    /**
     * Puts the history-sync message in the banner title and hides the button and the detail text,
     * leaving the other banner views as they are.
     */
    public final void showHistorySyncing() {
        binding.linkLostTitle.setVisibility(View.VISIBLE);
        binding.linkAbnormalButton.setVisibility(View.GONE);
        ReadingHelper.setStringText(HomeFragment.this, R.string.system_get_history, binding.linkLostTitle);
        binding.linkLostDetail.setVisibility(View.GONE);
    }

    /**
     * Clears subscriptions, sends 100 so timerHandler stops polling, and dismisses both dialogs.
     * onDestroyView repeats the same steps; the dialogs are nulled after dismissal, so a second
     * pass finds nothing to dismiss.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != disposables) {
            disposables.clear();
        }
        // The message is queued, so polling stops when timerHandler handles it, not during this
        // call.
        timerHandler.sendEmptyMessage(100);
        if (linkAlertDialog != null) {
            if (linkAlertDialog.isShowing()) {
                linkAlertDialog.dismiss();
            }
            linkAlertDialog = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != disposables) {
            disposables.clear();
        }
        timerHandler.sendEmptyMessage(100);
        if (linkAlertDialog != null) {
            if (linkAlertDialog.isShowing()) {
                linkAlertDialog.dismiss();
            }
            linkAlertDialog = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Stops subscriptions and polling while paused but keeps any dialog open; onResume subscribes
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        disposables.clear();
        timerHandler.sendEmptyMessage(100);
    }


    /**
     * In landscape: set the flag, apply the landscape layout, select the first filter, push 0 as
     * the window start and store four hours. After either branch, the chart scrolls to its last x
     * value when it has line data.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        android.content.res.Configuration configuration = newConfig;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            applyOrientationLayout(NO_STATE);
            binding.timeFilter1.setSelected(true);
            binding.timeFilter2.setSelected(false);
            binding.timeFilter3.setSelected(false);
            binding.timeFilter4.setSelected(false);
            // 0 matches what timeFilterListener pushes while rotated.
            timeRangeSubject.onNext(0L);
            AppPreferences.putLong(getContext(), "home_chart_time_filter", FOUR_HOURS_MILLIS);
            binding.fullScreenEvent.setImageDrawable(getResources().getDrawable(R.drawable.verticalscreen));
        } else {
            // Passing -1024 redraws a raised state without forcing the title and button visible.
            // isLandscape is cleared first, so the redrawn state keeps the portrait layout.
            isLandscape = false;
            applyOrientationLayout(1);
            showSensorState(-1024);
            binding.timeFilter1.setSelected(true);
            binding.timeFilter2.setSelected(false);
            binding.timeFilter3.setSelected(false);
            binding.timeFilter4.setSelected(false);
            timeRangeSubject.onNext(System.currentTimeMillis() - FOUR_HOURS_MILLIS);
            AppPreferences.putLong(getContext(), "home_chart_time_filter", FOUR_HOURS_MILLIS);
            binding.fullScreenEvent.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
        }
        if (binding.homeScreenChart.getLineData() != null)
            binding.homeScreenChart.moveViewToX(binding.homeScreenChart.getLineData().getXMax());
    }

    /**
     * Shows the landscape layout for 0, the portrait layout otherwise.
     *
     * @param view
     */
    public final void applyOrientationLayout(int view) {

        // The landscape layout hides the toolbar readings, banner, remaining-days text and
        // buttons, and shows the filter bar.
        if(view == NO_STATE){
            binding.toolbarLatestReading.setVisibility(View.GONE);
            binding.toolbarUnitsOfMeasure.setVisibility(View.GONE);
            binding.bgTrendArrow.setVisibility(View.GONE);
            binding.trendNotAvailableTv.setVisibility(View.GONE);
            binding.toolbarLatestReadingTime.setVisibility(View.GONE);

            binding.cgmBackLayout.setVisibility(View.GONE);
            binding.linkLostTitle.setVisibility(View.GONE);
            binding.linkAbnormalButton.setVisibility(View.GONE);
            binding.linkLostIcon.setVisibility(View.GONE);

            binding.daysRemainingText.setVisibility(View.GONE);
            binding.homeInRangeCount.setVisibility(View.GONE);
            binding.homeCgmButton.setVisibility(View.GONE);
            binding.homeTopView.setVisibility(View.GONE);
            binding.timeFilterBar.setVisibility(View.VISIBLE);
        }else{
            // In portrait with no abnormal state, the readings are shown and the reading time
            // follows batteryVisible; otherwise the readings are hidden and the banner title and
            // button are shown. The filter bar appears only in landscape.
            if (viewState == NO_STATE) {
                binding.toolbarLatestReading.setVisibility(View.VISIBLE);
                binding.toolbarUnitsOfMeasure.setVisibility(View.VISIBLE);
                binding.bgTrendArrow.setVisibility(View.VISIBLE);
                if(batteryVisible){
                    binding.toolbarLatestReadingTime.setVisibility(View.VISIBLE);
                }else{
                    binding.toolbarLatestReadingTime.setVisibility(View.INVISIBLE);
                }

            } else {
                binding.toolbarLatestReading.setVisibility(View.INVISIBLE);
                binding.toolbarUnitsOfMeasure.setVisibility(View.INVISIBLE);
                binding.bgTrendArrow.setVisibility(View.INVISIBLE);
                binding.trendNotAvailableTv.setVisibility(View.INVISIBLE);
                binding.linkLostTitle.setVisibility(View.VISIBLE);
                binding.linkAbnormalButton.setVisibility(View.VISIBLE);
            }

            binding.daysRemainingText.setVisibility(View.VISIBLE);
            binding.cgmBackLayout.setVisibility(View.VISIBLE);
            binding.homeInRangeCount.setVisibility(View.INVISIBLE);
            binding.homeCgmButton.setVisibility(View.VISIBLE);

            binding.homeTopView.setVisibility(View.VISIBLE);
            binding.timeFilterBar.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the first raised stateFlags entry, by title string: 0 add device, 1 Bluetooth off, 2
     * connecting, 4 sensor stopped, 5 session ended, 6 low battery, 7 update wait, 8 system error.
     * An argument of -1024 leaves title and button visibility alone, 50 keeps the state-2 help
     * button hidden, and any other value forces both visible first. Index 3 has no case but still
     * hides the readings.
     */
    public final void showSensorState(int reading) {
        if (reading != -1024) {
            binding.linkLostTitle.setVisibility(View.VISIBLE);
            binding.linkAbnormalButton.setVisibility(View.VISIBLE);
        }
        int state = -1;
        for (int i = 0; i < stateFlags.length; i++) {
            if (stateFlags[i] == 1) {
                state = i;
                break;
            }
        }
        if (state == -1) {
            return;
        }
        // Any rendered state hides the reading time through batteryVisible.
        batteryVisible = false;
        switch (state) {
            case 0:
                viewState = 2;
                binding.linkLostTitle.setVisibility(View.INVISIBLE);
                binding.linkAbnormalButton.setVisibility(View.VISIBLE);
                binding.linkLostDetail.setVisibility(View.GONE);
                binding.linkAbnormalButton.setText(getResources().getString(R.string.add_new_device));
                break;
            case 1:
                viewState = 2;
                binding.linkLostTitle.setVisibility(View.VISIBLE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.ble_off_link_lost, binding.linkLostTitle);
                binding.linkAbnormalButton.setVisibility(View.GONE);
                binding.linkLostDetail.setVisibility(View.GONE);
                alertNotifier.showReadingNotification(getString(R.string.ble_off_link_lost), "");
                break;
            case 2:
                viewState = 1;
                binding.linkLostTitle.setVisibility(View.VISIBLE);
                // The state-2 help button appears only when "more1Minutes" has been recorded and
                // the argument is not 50.
                if (reading == 50 || !AppPreferences.getBoolean(getActivity(), "more1Minutes", false)) {
                    binding.linkAbnormalButton.setVisibility(View.GONE);
                } else {
                    binding.linkAbnormalButton.setVisibility(View.VISIBLE);
                }
                binding.linkLostDetail.setVisibility(View.GONE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.connecting_wait, binding.linkLostTitle);
                binding.linkAbnormalButton.setText(getResources().getString(R.string.help_webview_fragment));
                break;
            case 4:
                viewState = 2;
                binding.linkLostTitle.setVisibility(View.VISIBLE);
                binding.linkAbnormalButton.setVisibility(View.VISIBLE);
                binding.linkLostIcon.setVisibility(View.GONE);
                binding.linkLostDetail.setVisibility(View.VISIBLE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.sensor_stopped_alert, binding.linkLostTitle);
                binding.daysRemainingText.setVisibility(View.GONE);
                binding.linkAbnormalButton.setText(getResources().getString(R.string.new_session_title));
                break;
            case 5:
                viewState = 2;
                binding.linkLostTitle.setVisibility(View.VISIBLE);
                binding.linkAbnormalButton.setVisibility(View.VISIBLE);
                binding.linkLostIcon.setVisibility(View.GONE);
                binding.linkLostDetail.setVisibility(View.GONE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.sensor_session_ended, binding.linkLostTitle);
                binding.linkAbnormalButton.setText(getResources().getString(R.string.new_session_title));
                break;
            case 6:
                viewState = 2;
                binding.linkLostTitle.setVisibility(View.VISIBLE);
                binding.linkAbnormalButton.setVisibility(View.VISIBLE);
                binding.linkLostDetail.setVisibility(View.GONE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.battery_low_pair_sensor, binding.linkLostTitle);
                binding.linkAbnormalButton.setText(getResources().getString(R.string.new_session_title));
                alertNotifier.showReadingNotification(getString(R.string.battery_low_pair_sensor), "");
                break;
            case 7:
                binding.linkLostTitle.setVisibility(View.VISIBLE);
                binding.linkAbnormalButton.setVisibility(View.VISIBLE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.system_update_wait, binding.linkLostTitle);
                binding.linkLostDetail.setVisibility(View.GONE);
                binding.linkAbnormalButton.setText(getResources().getString(R.string.help_webview_fragment));
                // The update-wait notification is skipped while "get_history_data_ing" is set and
                // is posted at most once per resume.
                if (!AppPreferences.getBoolean(getContext(), "get_history_data_ing", false) && !historySyncNotified) {
                    alertNotifier.showReadingNotification(getResources().getString(R.string.system_update_wait), "");
                    historySyncNotified = true;
                }
                viewState = 3;
                break;
            case 8:
                viewState = 2;
                binding.linkLostTitle.setVisibility(View.VISIBLE);
                binding.linkAbnormalButton.setVisibility(View.VISIBLE);
                binding.linkLostDetail.setVisibility(View.GONE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.system_error_pair_sensor, binding.linkLostTitle);
                binding.linkAbnormalButton.setText(getResources().getString(R.string.new_session_title));
                alertNotifier.showReadingNotification(getResources().getString(R.string.system_error_pair_sensor), "");
                break;
        }

        // Landscape re-applies its own layout; portrait hides every toolbar reading view.
        if (isLandscape) {
            applyOrientationLayout(0);
        } else {
            binding.toolbarLatestReading.setVisibility(View.INVISIBLE);
            binding.toolbarUnitsOfMeasure.setVisibility(View.INVISIBLE);
            binding.bgTrendArrow.setVisibility(View.INVISIBLE);
            binding.trendNotAvailableTv.setVisibility(View.INVISIBLE);
            binding.toolbarLatestReadingTime.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Keeps a single dialog at a time. Type 1 uses the link-lost text, 3 the sensor-update text,
     * and any other type an empty body; the dialog cannot be cancelled with the back key or an
     * outside tap.
     */
    public final void showLinkAlertDialog(int type) {

        if (linkAlertDialog != null) {
            if (linkAlertDialog.isShowing()) {
                linkAlertDialog.dismiss();
            }
            linkAlertDialog = null;
        }
        String bodyValue = "";
        if (type == 1) {
            bodyValue = getResources().getString(R.string.transmitter_link_lost_alert_content);
        } else if (type == 3) {
            bodyValue = getResources().getString(R.string.sensor_update_alert);
        }
        linkAlertDialog = new LinkAlertDialog(getContext(), getResources().getString(R.string.help_webview_fragment), bodyValue);
        linkAlertDialog.setCancelable(false);
        linkAlertDialog.show();
    }

    /**
     * Reads the snooze end time, minute count and alarm type from preferences. The banner shows
     * only while the end time is non-zero and in the future, e.g. ten minutes ahead; tapping it
     * opens the cancel dialog for that alarm type.
     */
    public final void refreshAlarmViews() {
        long timeInMillis = AppPreferences.getLong(getContext(), "alarm_snooze_mills_second", 0L);
        int  lastMills = AppPreferences.getInt(getContext(), "last_alrm_miuts",  0);
        int  alarmType = AppPreferences.getInt(getContext(), "alarm_type",  0);

        if (timeInMillis != 0 && timeInMillis - System.currentTimeMillis() > 0) {
            binding.zant.setVisibility(View.VISIBLE);
            binding.zantContent.setVisibility(View.VISIBLE);
            binding.zantContent.setOnClickListener(new CancelAlarmListener(HomeFragment.this, alarmType));
            binding.zantContent.setText(getResources().getString(R.string.alram_suspend, lastMills));
        } else {
            binding.zant.setVisibility(View.GONE);
            binding.zantContent.setVisibility(View.GONE);
        }

        // A high (type 2) or low (type 1) master switch set to 0 hides the snooze banner for its
        // own type and shows the all-off indicator. Otherwise, sound or vibration set to 0 shows
        // the matching icon. patientSettings and these Integer fields must be non-null.
        if (patientSettings.highalarmAllSwitchStatus.intValue() == 0) {
            if (alarmType != 0 && alarmType == 2) {
                binding.zant.setVisibility(View.GONE);
                binding.zantContent.setVisibility(View.GONE);
            }
            binding.highCloseAllContent.setVisibility(View.VISIBLE);
            binding.highZantAll.setVisibility(View.VISIBLE);
            ReadingHelper.setStringText(HomeFragment.this, R.string.high_alarm_lable_content, binding.highCloseAllContent);
        } else {
            if (patientSettings.highalarmsSoundEnabled.intValue() == 0) {
                binding.highCloseAllContent.setVisibility(View.VISIBLE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.high_alarm_lable_content, binding.highCloseAllContent);
                binding.highJingyin.setVisibility(View.VISIBLE);
            }
            if (patientSettings.highalarmsVibrateEnabled.intValue() == 0) {
                binding.highCloseAllContent.setVisibility(View.VISIBLE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.high_alarm_lable_content, binding.highCloseAllContent);
                binding.highVibrateCloseIcon.setVisibility(View.VISIBLE);
            }
        }
        if (patientSettings.lowalarmAllSwitchStatus.intValue() == 0) {
            if (alarmType != 0 && alarmType == 1) {
                binding.zant.setVisibility(View.GONE);
                binding.zantContent.setVisibility(View.GONE);
            }
            binding.lowCloseAllContent.setVisibility(View.VISIBLE);
            binding.lowZantAll.setVisibility(View.VISIBLE);
            ReadingHelper.setStringText(HomeFragment.this, R.string.low_alarm_lable_content, binding.lowCloseAllContent);
        } else {
            if (patientSettings.lowalarmsSoundEnabled.intValue() == 0) {
                binding.lowCloseAllContent.setVisibility(View.VISIBLE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.low_alarm_lable_content, binding.lowCloseAllContent);
                binding.lowJingyin.setVisibility(View.VISIBLE);
            }
            if (patientSettings.lowalarmsVibrateEnabled.intValue() == 0) {
                binding.lowCloseAllContent.setVisibility(View.VISIBLE);
                ReadingHelper.setStringText(HomeFragment.this, R.string.low_alarm_lable_content, binding.lowCloseAllContent);
                binding.lowVibrateCloseIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The consumer of each reading batch; the axis label formatter reaches the fragment through it. */
    public abstract class AxisOwner implements h.a.r.e_2<BgReadingBatch> {
        public final HomeFragment host = HomeFragment.this;
    }
}
