/*
 * Stores readings spaced three minutes apart from a session start two days back, opens the report
 * fragment and checks its pie of range shares. It then adds 480 more readings and checks that the
 * hourly line chart appears. RxJava's io scheduler is set to a single-thread executor, so await
 * can wait for all queued loading by running an empty task behind it. The thresholds saved in
 * setUp decide which band each value falls into. The tearDown restores RxJava and closes the
 * shared database.
 */
package melsatro.co.uk.infinivocgm.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;

import com.github.mikephil.charting.charts.ChartDataReader;
import com.github.mikephil.charting.data.PieData;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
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

/** The session report's range shares and, from 480 readings on, its hourly profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportChartFragmentTest {
    /**
     * A single thread, so an empty task submitted here finishes only after every earlier io task.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    /**
     * In seconds, as session_start_time is stored; readings convert it to milliseconds.
     */
    private final long sessionStart = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(2);

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(IO));
        Application app = RuntimeEnvironment.getApplication();
        device.BoundCgmService.bind(app);
        // Readings carry the same transmitter ID as the one saved here.
        AppPreferences.putString(app, "transmitter_id_key", "GN-0001");
        AppPreferences.putLong(app, "session_start_time", sessionStart);
        PatientSettings settings = new PatientSettings();
        // Band limits: below 3.1, 3.1 to 3.9, 3.9 to 10.0, 10.0 to 13.9 and above 13.9.
        settings.urgentLowThreshold = 3.1;
        settings.lowThreshold = 3.9;
        settings.highThreshold = 10.0;
        settings.highThresholdAlarm = 13.9;
        AppPreferences.savePatientSettings(app, settings);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        // as MyApplication sets it: a stray error of this test must not reach the crash handler of a later one
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        TestDb.reset();
    }

    private void store(int from, double... values) throws Exception {
        TestDb.io(() -> {
            for (int i = 0; i < values.length; i++) {
                BgReading reading = new BgReading();
                // Reading n lies 3n minutes after session start, e.g. from = 11, i = 0 gives 33
                // minutes.
                reading.time = TimeUnit.SECONDS.toMillis(sessionStart) + TimeUnit.MINUTES.toMillis(3L * (from + i));
                reading.value = values[i];
                reading.transmitterId = "GN-0001";
                reading.startTime = TimeUnit.SECONDS.toMillis(sessionStart);
                ((BgReadingDao2) TestDb.db().bgReadingDao()).insert(reading);
            }
            return null;
        });
    }

    private static void await(BooleanSupplier done) throws Exception {
        // At most 500 rounds of about 10 ms each; it returns without failing, and the assertions
        // after it catch a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Blocks until the io thread has finished everything queued before this empty task.
            IO.submit(() -> null).get();
            // Runs on the main thread the results the io work posted there.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sharesPerRangeThenHourlyProfile() throws Exception {
        // Eleven readings: 2.5 below 3.1, two of 3.5 below 3.9, six of 6 in range, 11 below 13.9
        // and 15 above it.
        store(0, 2.5, 3.5, 3.5, 6, 6, 6, 6, 6, 6, 11, 15);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ReportChartFragment fragment = new ReportChartFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> ChartDataReader.data(fragment.binding.pieChart) != null);

        PieData pie = (PieData) ChartDataReader.data(fragment.binding.pieChart);
        // Expected shares in band order, from the counts 1, 2, 6, 1 and 1 out of 11.
        float[] shares = {1 / 11f, 2 / 11f, 6 / 11f, 1 / 11f, 1 / 11f};
        for (int i = 0; i < shares.length; i++) {
            assertEquals(shares[i], pie.getDataSets().get(0).getEntryForIndex(i).getY(), 0.001f);
        }
        assertEquals(View.VISIBLE, fragment.binding.textView4.getVisibility());
        // With only 11 readings, the hourly profile stays hidden.
        assertEquals(View.GONE, fragment.binding.lineChart.getVisibility());

        double[] more = new double[480];
        // All 7.0, so every hour containing only these readings averages exactly 7.0.
        java.util.Arrays.fill(more, 7.0);
        // Starting at index 11, the 480 readings at three-minute spacing cover 1440 minutes, so
        // every hour of the day gets readings.
        store(11, more);
        await(() -> fragment.binding.lineChart.getVisibility() == View.VISIBLE);
        // Five data sets with 24 entries each, one entry per hour of the day.
        assertEquals(5, fragment.binding.lineChart.getLineData().getDataSets().size());
        assertEquals(24, fragment.binding.lineChart.getLineData().getDataSets().get(0).getEntryCount());
        // the hourly mean in mmol/L, twelve hours after the first readings
        int hour = new DateTime(TimeUnit.SECONDS.toMillis(sessionStart)).plusHours(12).getHourOfDay();
        // That hour holds only the added 7.0 readings, since the first eleven all fall within the
        // first 30 minutes.
        assertEquals(7.0f, fragment.binding.lineChart.getLineData().getDataSets().get(4).getEntryForIndex(hour).getY(), 0.001f);
    }
}
