/*
 * Stores five readings around today, opens the historical chart fragment and the time-in-target
 * fragment, and checks what each shows. setUp saves the transmitter ID, session start and band
 * thresholds, then inserts through Room on the worker thread. RxJava's io scheduler is set to a
 * single-thread executor that await drains before running main-thread work. The tests then switch
 * ranges with buttons and check counts and labels. The tearDown restores RxJava and closes the
 * shared database.
 */
package melsatro.co.uk.infinivocgm.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.LineData;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The historical readings chart and time in target, from stored readings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsChartsTest {
    /**
     * A single thread, so an empty task submitted to it completes only after all earlier io work.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    /**
     * Local midnight today; each reading sits a whole number of hours from it.
     */
    private final DateTime today = DateTime.now().withTimeAtStartOfDay();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(IO));
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.putString(app, "transmitter_id_key", "GN-0001");
        // In seconds; readings' startTime of 1000_000 ms matches it.
        AppPreferences.putLong(app, "session_start_time", 1000L);
        PatientSettings settings = new PatientSettings();
        settings.urgentLowThreshold = 3.1;
        settings.lowThreshold = 3.9;
        settings.highThreshold = 10.0;
        settings.highThresholdAlarm = 13.9;
        AppPreferences.savePatientSettings(app, settings);
        // Today: 2.5 at 01:00, 6.0 at 02:00, 11.0 at 03:00 and a 6.2 calibration at 04:00;
        // yesterday: 6.5 at noon.
        store(today.plusHours(1), 2.5, false);
        store(today.plusHours(2), 6.0, false);
        store(today.plusHours(3), 11.0, false);
        store(today.minusDays(1).plusHours(12), 6.5, false);
        store(today.plusHours(4), 6.2, true);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        // as MyApplication sets it: a stray error of this test must not reach the crash handler of a later one
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        TestDb.reset();
    }

    private static void store(DateTime time, double value, boolean calibration) throws Exception {
        BgReading reading = new BgReading();
        reading.time = time.getMillis();
        reading.value = value;
        // Calibration readings are stored apart from the plotted readings of the same day.
        reading.isCalibration = calibration;
        reading.transmitterId = "GN-0001";
        // The session start of 1000 s, in milliseconds.
        reading.startTime = 1000_000L;
        TestDb.io(() -> ((BgReadingDao2) TestDb.db().bgReadingDao()).insert(reading));
    }

    /**
     * Hosts the fragment with commitNow so its views and loading start at once.
     */
    private static <T extends Fragment> T open(T fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Waits (at most 5 s) for Room's executor and the io thread, running what they post. */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Since the executor has one thread, this empty task returns only after the earlier io
            // work has finished.
            IO.submit(() -> null).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int readings(HistoricalReadingsFragment fragment) {
        LineData data = ((CombinedChart) fragment.chart).getLineData();
        // Returns -1 while no line data exists yet, so a wait for a count keeps waiting.
        return data == null ? -1 : data.getDataSets().get(0).getEntryCount();
    }

    @Test
    public void historicalChartShowsTheRangesReadingsAndCalibrations() throws Exception {
        HistoricalReadingsFragment fragment = open(new HistoricalReadingsFragment());
        // Today's three non-calibration readings make up the first data set.
        await(() -> readings(fragment) == 3);
        LineData data = ((CombinedChart) fragment.chart).getLineData();
        assertEquals(3, data.getDataSets().get(0).getEntryCount());
        // The second data set's single entry matches the one calibration reading.
        assertEquals(1, data.getDataSets().get(1).getEntryCount());
        // Entry 1 is the 02:00 reading, so its x value must format as "02:00".
        float x = data.getDataSets().get(0).getEntryForIndex(1).getX();
        assertEquals("02:00", fragment.chart.getXAxis().getValueFormatter().getFormattedValue(x));
        // No warning while a single day is shown.
        assertEquals("", fragment.binding.warning.getText().toString());

        // This switches the view to seven days, as the warning text after it shows.
        fragment.binding.button2.performClick();
        await(() -> readings(fragment) == 4);
        assertEquals(4, readings(fragment));
        // Today and yesterday have readings: 2 of 7 days.
        assertEquals("Data available for 2 of 7 days", fragment.binding.warning.getText().toString());
    }

    @Test
    public void timeInTargetCountsEachBandOfTheDayShown() throws Exception {
        TimeInTargetFragment fragment = open(new TimeInTargetFragment());
        // Band 2 is the last one filled in today's counts, so its being above zero marks the load
        // as finished.
        await(() -> fragment.bucketCounts[2] > 0);
        // 2.5 in band 0, 6.0 in band 2, 11.0 in band 3; the 6.2 calibration is not counted, or
        // band 2 would hold 2.
        assertArrayEquals(new int[]{1, 0, 1, 1, 0}, fragment.bucketCounts);
        assertEquals("Target range 3.9  - 10.0 mmol/L", fragment.binding.title.getText().toString());

        // a day back: that day's reading alone, also when a new reading of today arrives
        fragment.binding.lastDayButton.performClick();
        // Yesterday's single 6.5 reading lies in band 2.
        int[] yesterday = {0, 0, 1, 0, 0};
        await(() -> Arrays.equals(yesterday, fragment.bucketCounts));
        // A 15.0 reading today would add to band 4 if the fragment went back to today.
        store(today.plusHours(5), 15.0, false);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            // Tasks run one at a time with a check after each, so even a brief overwrite of the
            // counts fails the test.
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                assertArrayEquals(yesterday, fragment.bucketCounts);
            }
        }
    }
}
