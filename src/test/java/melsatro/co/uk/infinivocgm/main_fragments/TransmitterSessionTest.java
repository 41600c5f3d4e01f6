/*
 * Robolectric tests for the transmitter info and settings screens while a CGMService is bound to a
 * FakeTransmitter reached through shadowed Bluetooth classes. setUp puts the transmitter in range,
 * binds the service, starts a sensor session and waits until the session flag and firmware are
 * stored. It then shows TransmitterInfoFragment and waits until the fragment holds the same
 * service in RUNNING state. The tests stop the session and check the export, add a new device
 * through a relaunch, restart and rebind the service, and read readings back through
 * latestReadings; tearDown destroys the service, takes the transmitter out of range and resets the
 * database.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;
import app.export.excel.ExcelExporter;
import jxl.Sheet;
import jxl.Workbook;
import app.device.data.GlucoseRecord;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import device.BoundCgmService;
import device.FakeTransmitter;
import device.PairedTransmitter;
import device.ShadowTransmitterDevice;
import device.ShadowTransmitterGatt;
import device.ShadowTransmitterScanner;
import melsatro.co.uk.infinivocgm._refactor.SingleActivity;
import melsatro.co.uk.infinivocgm.viewpager_fragments.PairingTest;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import com.infinovo.china.android.R;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import melsatro.co.uk.infinivocgm.util.MyApplication;

/** The transmitter info screen's session jobs, against a bound CGM service and the transmitter stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class,
        shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})
public class TransmitterSessionTest {
    // NAME is also the key the session row and the readings are looked up by.
    private static final String NAME = "GN-A1B2C3D";
    private static final String MAC = "C4:7F:51:12:34:56";
    private Application app;
    private FakeTransmitter transmitter;
    private CGMService service;
    private FragmentActivity activity;
    private TransmitterInfoFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        transmitter = PairedTransmitter.putInRange(app, NAME, MAC);
        // The transmitter reports running, battery 80 and firmware 1.1.2, the version the firmware
        // row test expects.
        transmitter.running = true;
        transmitter.battery = 80;
        transmitter.firmware = "1.1.2";
        // Sensor id S123 later appears in the export as NAME(S123).
        AppPreferences.putString(app, "sensor_id__key", "S123");
        LoginRequestResponse user = new LoginRequestResponse();
        // Only the mobile number is set; its last four digits, 1234, end the export file name
        // checked in the stop test.
        user.mobileNumber = "13800001234";
        AppPreferences.saveLoginResponse(app, user);
        service = BoundCgmService.bind(app);
        // The session is started only once the connection is up and a battery value has arrived.
        await(() -> transmitter.isConnected() && service.batterySubject.v() != null);
        service.startSensor(false).p();
        // the session check after the start stores what the transmitter reports
        await(() -> AppPreferences.getBoolean(app, "sensor_started_statue", false)
                && AppPreferences.getString(app, "transmitter_software", null) != null);

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new TransmitterInfoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment gets its service asynchronously, so the test waits until it holds this very
        // instance and sees RUNNING.
        await(() -> fragment.cgmService == service && fragment.sensorStatus == CGMService.SensorStatus.RUNNING);
    }

    @After
    public void tearDown() throws Exception {
        service.onDestroy();
        FakeTransmitter.removeFromRange(MAC);
        TestDb.reset();
    }

    /**
     * Stop confirmed: the transmitter stops, the session row gets its end time, the export named from the
     * session's start holds its readings, and its result shows.
     */
    @Test
    public void stopButtonEndsTheSessionAndExports() throws Exception {
        long start = AppPreferences.getSessionStartTime(app);
        // The end time planned at session start is read first, so the end written on stop can be
        // told apart from it.
        long planned = TestDb.io(() -> TestDb.db().sessionDao().findSession(NAME, start)).endTime;
        transmitter.measure(7.4, 2.5);
        // One reading of 7.4 is made and awaited so the export has a reading to hold.
        await(() -> !latestReadings().isEmpty());
        fragment.binding.stopTransmitterButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The confirmation is followed by the export result dialog; a different latest dialog
        // means the stop flow has finished.
        await(() -> ShadowDialog.getLatestDialog() != confirm);
        String path = AppPreferences.getString(app, "last_export_path", null);
        // start is in seconds and formatCompactTime takes milliseconds; the first 12 characters of
        // its result followed by 1234 must begin a path segment.
        assertTrue(path, path.contains("/" + ExcelExporter.formatCompactTime(start * 1000L).substring(0, 12) + "1234"));
        assertEquals(app.getString(R.string.success_export_alert) + path + "!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(transmitter.running);
        GlucoseRecord row = TestDb.io(() -> TestDb.db().sessionDao().findSession(NAME, start));
        long now = System.currentTimeMillis() / 1000;
        // The stored end must differ from the planned one and lie within 60 seconds of now.
        assertTrue("end " + row.endTime, row.endTime != planned && Math.abs(row.endTime - now) < 60);
        // the export holds the ended session's transmitter, sensor and reading; a background thread rewrites
        // it in place, so it is read until it is seen whole
        boolean held = false;
        for (int i = 0; i < 400 && !held; i++, Thread.sleep(10)) {
            held = exportHolds(path, NAME + "(S123)") && exportHolds(path, "7.40");
        }
        assertTrue(held);
        // The transmitter id is cleared later, so it is awaited rather than asserted.
        await(() -> AppPreferences.getString(app, "transmitter_id_key", null) == null);
    }

    /** Add a new device: the transmitter's keys are cleared and the app restarts at adding a sensor; the new one pairs, warms up, then home. */
    @Test
    public void addNewDeviceClearsTransmitterAndRelaunchesAtAddingASensor() throws Exception {
        fragment.binding.addNewDeviceButton.performClick();
        // a busy phone: the session's end and its snoozed alarms take a moment on the io pool
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(work -> io.scheduleDirect(work, 200, TimeUnit.MILLISECONDS)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // gone once the click is handled, before the relaunched screen reads them
        shadowOf(Looper.getMainLooper()).idle();
        // Reset right away so later code, in this test or others, runs on the io pool without the
        // 200 ms delay.
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertNull(AppPreferences.getString(app, "transmitter_id_key", null));
        assertNull(AppPreferences.getString(app, "sensor_id__key", null));
        assertTrue(activity.isFinishing());

        // The finishing screen must start a SingleActivity in its place, which opens at
        // add_method.
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), relaunch.getComponent().getClassName());
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, relaunch).setup().get();
        assertEquals(R.id.add_method, single.navController.getCurrentDestination().getId());

        // The old transmitter leaves range first, so only the new one is in range while pairing.
        FakeTransmitter.removeFromRange(MAC);
        FakeTransmitter added = FakeTransmitter.putInRange("GN-B2C3D4E", "C4:7F:51:65:43:21");
        PairingTest.pairByScan(single, added);
        PairingTest.warmUpOpensHome(single, added);
        assertEquals("GN-B2C3D4E", AppPreferences.getString(app, "transmitter_id_key", null));
        FakeTransmitter.removeFromRange(added.address);
    }

    /** The settings screen's restart button stops the service, starts it again and binds anew. */
    @Test
    public void restartButtonRestartsAndRebindsTheService() throws Exception {
        SettingsFragment settings = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        List<CGMService> bound = new ArrayList<>();
        // Collects every service the settings view model publishes; exactly two are expected by
        // the end.
        settings.viewModel.serviceSubject.subscribe(bound::add);
        // Earlier start requests are cleared so the next started service is the one the restart
        // makes.
        shadowOf(app).clearStartedServices();

        settings.binding.restartCommsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(CGMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, bound.size());
    }

    /** The firmware row shows the version the transmitter reports; its readings keep their values on that scale. */
    @Test
    public void firmwareRowShowsTheReportedVersionAndReadingsKeepTheirValues() throws Exception {
        assertEquals("1.1.2", fragment.binding.firmwareValue.getText().toString());
        transmitter.measure(7.4, 2.5);
        await(() -> !latestReadings().isEmpty());
        // The stored value equals the 7.4 sent.
        assertEquals(7.4, latestReadings().get(0).value, 1e-9);
    }

    // Looks up at most one reading for NAME since the stored start time, off the main thread
    // through TestDb.io; the dao is cast to BgReadingDao2 for getLatestReadings.
    private List<BgReading> latestReadings() throws Exception {
        return TestDb.io(() -> ((BgReadingDao2) TestDb.db().bgReadingDao()).getLatestReadings(1, NAME,
                AppPreferences.getStartTimeMillis(app)));
    }

    // Opens the workbook with jxl and searches every sheet for a cell with this text; any
    // exception, such as from a half-written file, counts as not found so the caller reads again.
    private static boolean exportHolds(String path, String text) {
        try {
            for (Sheet sheet : Workbook.getWorkbook(new File(path)).getSheets()) {
                if (sheet.findCell(text) != null) {
                    return true;
                }
            }
        } catch (Exception stillBeingWritten) {
            // read again
        }
        return false;
    }

    // Each round advances the main looper by 50 ms so delayed posts can fire, then sleeps 10 ms
    // for background threads; 400 rounds give about 20 seconds of looper time before the assertion
    // fails.
    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not met", condition.call());
    }
}
