package melsatro.co.uk.infinivocgm.bg_service.cgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;
import device.FakeTransmitter;
import device.PairedTransmitter;
import device.ShadowTransmitterDevice;
import device.ShadowTransmitterGatt;
import device.ShadowTransmitterScanner;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import melsatro.co.uk.infinivocgm.util.MyApplication;

/** The CGM service as the app starts it, against the transmitter stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class,
        shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})
public class CGMServiceTest {
    private static final String NAME = "GN-A1B2C3D";
    private static final String MAC = "C4:7F:51:12:34:56";
    private FakeTransmitter transmitter;
    private CGMService service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // a paired transmitter; the upload after each reading is queued but not run: this test is about the device
        transmitter = PairedTransmitter.putInRange(app, NAME, MAC);
        transmitter.running = true;
        transmitter.battery = 87;
        PatientSettings settings = new PatientSettings();
        settings.urgentLowThreshold = 3.1;
        settings.lowThreshold = 3.9;
        settings.highThresholdAlarm = 13.9;
        settings.lowalarmAllSwitchStatus = 1;
        settings.highalarmAllSwitchStatus = 1;
        AppPreferences.savePatientSettings(app, settings);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.onDestroy();
        }
        FakeTransmitter.removeFromRange(MAC);
        TestDb.reset();
    }

    /**
     * The started service finds the paired transmitter and reads its battery; starting the
     * sensor syncs the time and stores the session; live readings are stored with their trend.
     */
    @Test
    public void connectsAndStoresLiveReadingsWithTrend() throws Exception {
        service = Robolectric.buildService(CGMService.class).create().get();
        await(() -> transmitter.isConnected() && Integer.valueOf(87).equals(service.batterySubject.v()));
        service.startSensor(false).p();
        // the flag is written just before the start time, on the service's own thread
        await(() -> AppPreferences.getBoolean(service, "sensor_started_statue", false)
                && AppPreferences.getSessionStartTime(service) > 0);

        transmitter.measure(7.4, 2.5);
        await(() -> readings().size() == 1);
        transmitter.measure(7.9, 2.6);
        await(() -> readings().size() == 2);

        List<BgReading> rows = readings();
        assertEquals(7.9, rows.get(0).value, 1e-9);
        assertEquals(NAME, rows.get(0).transmitterId);
        // +0.5 mmol/L in one interval (3 mg/dL a minute): rising, one step below rising fast
        assertEquals(2.0, rows.get(0).trend, 1e-9);
    }

    /** Readings the phone missed are fetched through the record access control point, with progress. */
    @Test
    public void backFillsMissedReadingsWithProgress() throws Exception {
        service = Robolectric.buildService(CGMService.class).create().get();
        await(() -> transmitter.isConnected() && service.batterySubject.v() != null);
        service.startSensor(false).p();
        await(() -> AppPreferences.getBoolean(service, "sensor_started_statue", false));
        transmitter.measure(6.0, 2.0);
        await(() -> readings().size() == 1);
        transmitter.measureUnsent(6.2, 2.1);
        transmitter.measureUnsent(6.4, 2.2);
        transmitter.measure(6.6, 2.3);
        await(() -> readings().size() == 2);
        List<Pair<Integer, Integer>> progress = new CopyOnWriteArrayList<>();
        service.progressSubject.subscribe(progress::add);

        // as when the transmitter reports the sensor worn
        CGMService.startSession(service);
        await(() -> readings().size() == 4);
        await(() -> progress.size() > 1 && progress.get(progress.size() - 1).equals(new Pair<>(0, 0)));
        // the gap (ids 1 to 2) was announced and counted, then the end of the download
        assertTrue(progress.toString(), progress.contains(new Pair<>(0, 1)) && progress.contains(new Pair<>(1, 1)));
        List<Double> values = new ArrayList<>();
        for (BgReading reading : readings()) {
            values.add(reading.value);
        }
        assertTrue(values.toString(), values.contains(6.2) && values.contains(6.4));

        // the next check finds nothing missing: the download ends at once
        await(() -> !service.sessionChecking);
        progress.clear();
        CGMService.startSession(service);
        await(() -> !progress.isEmpty() && !service.sessionChecking);
        assertEquals(new Pair<>(0, 0), progress.get(progress.size() - 1));
    }

    /** Readings missed after the session's first one are fetched on reconnecting; else they were never fetched. */
    @Test
    public void backFillsReadingsMissedAfterTheFirstOne() throws Exception {
        service = Robolectric.buildService(CGMService.class).create().get();
        await(() -> transmitter.isConnected() && service.batterySubject.v() != null);
        service.startSensor(false).p();
        await(() -> AppPreferences.getBoolean(service, "sensor_started_statue", false));
        transmitter.measure(6.0, 2.0);
        await(() -> readings().size() == 1);

        List<CGMService.SensorStatus> reported = new CopyOnWriteArrayList<>();
        service.sensorStatusSubject.subscribe(reported::add);
        FakeTransmitter.removeFromRange(MAC);
        await(() -> reported.contains(CGMService.SensorStatus.LINK_LOST));
        transmitter.measureUnsent(6.2, 2.1);
        transmitter.measureUnsent(6.4, 2.2);
        transmitter.enterRange();
        // the connection's session check finds the one stored reading and fetches the two after it
        await(() -> readings().size() == 3);
        List<Double> values = new ArrayList<>();
        for (BgReading reading : readings()) {
            values.add(reading.value);
        }
        assertEquals(List.of(6.4, 6.2, 6.0), values);
    }

    /** A live reading of a session the transmitter has run for hours carries the time it was made. */
    @Test
    public void liveReadingCarriesTheTimeItWasMade() throws Exception {
        Calendar since = Calendar.getInstance();
        since.add(Calendar.HOUR_OF_DAY, -5);
        transmitter.runSessionSince(since);
        int held = transmitter.readingCount();
        service = Robolectric.buildService(CGMService.class).create().get();
        await(() -> readings().size() > 0 && readings().get(0).idWithinSession == held - 1);

        transmitter.measure(7.4, 2.5);
        await(() -> readings().get(0).idWithinSession == held);
        long made = System.currentTimeMillis();
        // within one reading interval (3 x 60 s) of now
        assertTrue(new java.util.Date(readings().get(0).time).toString(),
                Math.abs(readings().get(0).time - made) <= TimeUnit.MINUTES.toMillis(3));
    }

    /** The PIN derived from the transmitter's MAC passes, another is refused. */
    @Test
    public void verifiesTheTransmitterPin() {
        service = Robolectric.buildService(CGMService.class).create().get();
        assertTrue(service.verifyTransmitterPin(MAC, transmitter.pin()));
        assertFalse(service.verifyTransmitterPin(MAC, "0000".equals(transmitter.pin()) ? "0001" : "0000"));
    }

    private List<BgReading> readings() throws Exception {
        return TestDb.io(() -> ((BgReadingDao2) TestDb.db().bgReadingDao()).getLatestReadings(10, NAME,
                AppPreferences.getStartTimeMillis(RuntimeEnvironment.getApplication())));
    }

    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not met", condition.call());
    }
}
