package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.alarm.db.BgReadingDao2;
import app.device.data.GlucoseRecord;
import app.ble.cgm.requests.AppPreferences;
import app.export.excel.GlucoseFormatter;

import com.infinovo.china.android.R;

import device.FakeTransmitter;
import device.PairedTransmitter;
import device.ShadowTransmitterDevice;
import device.ShadowTransmitterGatt;
import device.ShadowTransmitterScanner;

import melsatro.co.uk.infinivocgm.HomeScreenActivity;
import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the app shows it, with readings from the transmitter stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class,
        shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})
public class HomeScreenTest {
    private static final String NAME = "GN-A1B2C3D";
    private static final String MAC = "C4:7F:51:12:34:56";
    private Application app;
    private FakeTransmitter transmitter;
    private CGMService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        transmitter = PairedTransmitter.putInRange(app, NAME, MAC);
        transmitter.running = true;
        PatientSettings settings = new PatientSettings();
        settings.urgentLowThreshold = 3.1;
        settings.lowThreshold = 3.9;
        settings.highThreshold = 10.0;
        settings.highThresholdAlarm = 13.9;
        settings.alarmAllSwitchStatus = 1;
        settings.lowalarmAllSwitchStatus = 1;
        settings.lowalarmsSoundEnabled = 1;
        settings.lowalarmsVibrateEnabled = 1;
        settings.highalarmAllSwitchStatus = 1;
        settings.highalarmsSoundEnabled = 1;
        settings.highalarmsVibrateEnabled = 1;
        AppPreferences.savePatientSettings(app, settings);
        service = device.BoundCgmService.bind(app);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.onDestroy();
        }
        FakeTransmitter.removeFromRange(MAC);
        TestDb.reset();
    }

    /** Latest value and chart (in mmol/L, with an insulin entry) for the chosen range; Bluetooth off shows its banner. */
    @Test
    public void showsTheLatestReadingChartAndBluetoothOffBanner() throws Exception {
        // the start once the connect's session check is over, as pairing starts it
        await(() -> transmitter.isConnected() && service.pairingAnswered);
        service.startSensor(false).p();
        await(() -> AppPreferences.getBoolean(service, "sensor_started_statue", false));
        transmitter.measure(7.4, 2.5);
        await(() -> readingCount() == 1);
        JournalEventDialogTest.save(new InfoDialog(Robolectric.setupActivity(FragmentActivity.class), null), 1, "6.5");
        await(() -> JournalEventDialogTest.count("SELECT COUNT(*) FROM patient_insulin_events") == 1);

        HomeFragment home = show();
        home.binding.timeFilter2.performClick();
        assertEquals("8 h", home.binding.timeFilter2.getText().toString());
        assertEquals(TimeUnit.HOURS.toMillis(8), AppPreferences.getLong(app, "home_chart_time_filter", 0L));
        await(() -> new GlucoseFormatter(app, 7.4).formatWithUnit(false).equals(home.binding.toolbarLatestReading.getText().toString()));
        await(() -> home.binding.homeScreenChart.getLineData().getEntryCount() == 2);
        // the reading at its value in mmol/L, the insulin entry on its row below the curve
        assertEquals(7.4f, home.binding.homeScreenChart.getLineData().getYMax(), 0.001f);
        assertEquals(-4f, home.binding.homeScreenChart.getLineData().getYMin(), 0.001f);

        // a link change: "Connecting, please wait" gives way to the latest value with the next reading
        service.disconnect();
        await(() -> home.binding.toolbarLatestReading.getVisibility() != View.VISIBLE);
        service.connectDevice(NAME, MAC);
        await(() -> transmitter.isConnected() && home.sensorStatus == CGMService.SensorStatus.RUNNING);
        transmitter.measure(7.6, 2.5);
        await(() -> home.binding.toolbarLatestReading.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.binding.linkLostTitle.getVisibility());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        await(() -> app.getString(R.string.ble_off_link_lost).equals(home.binding.linkLostTitle.getText().toString()));
        assertEquals(View.VISIBLE, home.binding.linkLostTitle.getVisibility());
    }

    /** Turned back to portrait with the Bluetooth-off banner up, home shows its portrait header again. */
    @Test
    public void rotatingBackToPortraitWithABannerRestoresThePortraitLayout() throws Exception {
        ActivityController<HomeScreenActivity> screen = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeFragment home = (HomeFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        await(() -> app.getString(R.string.ble_off_link_lost).equals(home.binding.linkLostTitle.getText().toString()));

        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        assertEquals(View.GONE, home.binding.homeTopView.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.binding.homeTopView.getVisibility());
        assertEquals(View.VISIBLE, home.binding.cgmBackLayout.getVisibility());
        assertEquals(View.GONE, home.binding.timeFilterBar.getVisibility());
    }

    /** A running snooze shows on home; confirming its cancel clears it. */
    @Test
    public void cancellingTheSnoozeClearsItFromHome() throws Exception {
        AppPreferences.putLong(app, "alarm_snooze_mills_second", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10));
        AppPreferences.putInt(app, "last_alrm_miuts", 10);
        AppPreferences.putInt(app, "alarm_type", 1);
        HomeFragment home = show();
        assertEquals(View.VISIBLE, home.binding.zantContent.getVisibility());
        assertEquals(app.getString(R.string.alram_suspend, 10), home.binding.zantContent.getText().toString());

        home.binding.zantContent.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.binding.zantContent.getVisibility());
        assertEquals(0L, AppPreferences.getLong(app, "alarm_snooze_mills_second", -1L));
    }

    /** Home's CGM button on the launcher's home screen opens the status dialog with the running session's figures. */
    @Test
    public void cgmStatusDialogShowsTheSession() throws Exception {
        // the start once the connect's session check is over, as pairing starts it
        await(() -> transmitter.isConnected() && service.pairingAnswered);
        service.startSensor(false).p();
        await(() -> AppPreferences.getBoolean(service, "sensor_started_statue", false));
        HomeScreenActivity screen = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        HomeFragment home = (HomeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
        home.binding.homeCgmButton.performClick();
        CgmStatusDialog dialog = home.progressDialog;
        String started = new SimpleDateFormat("dd MMM yyyy").format(new Date(AppPreferences.getLong(app, "session_start_time", 0L) * 1000));
        await(() -> started.equals(dialog.binding.sensorStartedText.getText().toString()));
        assertEquals(NAME, dialog.binding.transmitterIdText.getText().toString());
        assertEquals(app.getString(R.string.home_remaining_days, 14), dialog.binding.daysRemainingText.getText().toString());
    }

    /** With under three days of the session left, home reminds of the sensor change; OK silences that range. */
    @Test
    public void sensorExpiryReminderShowsAndItsRangeIsSilenced() throws Exception {
        // 14 days 7 minutes in all: 1 day 14 hours left
        GlucoseRecord session = new GlucoseRecord();
        session.transmitterId = NAME;
        session.sensorId = "S123";
        session.startTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                - TimeUnit.DAYS.toSeconds(12) - TimeUnit.HOURS.toSeconds(10);
        TestDb.io(() -> {
            TestDb.db().sessionDao().insert(session);
            return null;
        });
        AppPreferences.putString(app, "sensor_id__key", "S123");
        AppPreferences.putLong(app, "session_start_time", session.startTime);

        show();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(String.format(app.getString(R.string.sensor_du_to_days_alert), 2),
                ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.getBoolean(app, "sensor_24_48_alertbol", true));
        assertTrue(AppPreferences.getBoolean(app, "sensor_48_72_alertbol", true));
    }

    /** A home opened while an old session's missed readings come in reminds of the sensor change once, not once a reading. */
    @Test
    public void expiryReminderShowsOnceWhileMissedReadingsComeIn() throws Exception {
        // a session of 12 days 10 hours (1 day 14 hours left) whose readings the phone has yet to fetch
        Calendar since = Calendar.getInstance();
        since.add(Calendar.HOUR_OF_DAY, -(12 * 24 + 10));
        transmitter.runSessionSince(since);
        // its wear probe quiet: a worn sensor has the service re-sync the session 5 s after each probe
        transmitter.worn = false;
        AppPreferences.putString(app, "sensor_id__key", "S123");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainViewModel viewModel = new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class);
        await(() -> viewModel.getHistorySubject.v() == 1);

        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        await(() -> viewModel.getHistorySubject.v() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        String reminder = String.format(app.getString(R.string.sensor_du_to_days_alert), 2);
        int shown = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            shown += message != null && reminder.equals(message.getText().toString()) ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /**
     * Out of range, the service reports the link lost; back in range, it reconnects by itself, fetches
     * the readings it missed, and home shows the next live reading.
     */
    @Test
    public void reconnectsWhenTheTransmitterIsBackInRange() throws Exception {
        // its wear probe quiet: a worn sensor has the service re-sync the session 5 s after each probe
        transmitter.worn = false;
        // the start once the connect's session check is over, as pairing starts it
        await(() -> transmitter.isConnected() && service.pairingAnswered);
        service.startSensor(false).p();
        await(() -> AppPreferences.getBoolean(service, "sensor_started_statue", false));
        HomeFragment home = show();
        transmitter.measure(7.4, 2.5);
        await(() -> readingCount() == 1);
        transmitter.measure(7.6, 2.5);
        await(() -> readingCount() == 2);

        List<CGMService.SensorStatus> reported = new CopyOnWriteArrayList<>();
        service.sensorStatusSubject.subscribe(reported::add);
        FakeTransmitter.removeFromRange(MAC);
        await(() -> reported.contains(CGMService.SensorStatus.LINK_LOST));
        transmitter.measureUnsent(6.2, 2.1);
        transmitter.measureUnsent(6.4, 2.2);
        transmitter.enterRange();
        // reconnected by itself, the connection's session check fetches the readings missed meanwhile
        await(() -> readingCount() == 4 && service.pairingAnswered && home.viewModel.getHistorySubject.v() == 0);
        transmitter.measure(8.1, 2.6);
        await(() -> new GlucoseFormatter(app, 8.1).formatWithUnit(false).equals(home.binding.toolbarLatestReading.getText().toString()));
        assertEquals(View.VISIBLE, home.binding.toolbarLatestReading.getVisibility());
    }

    private HomeFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private int readingCount() throws Exception {
        return TestDb.io(() -> ((BgReadingDao2) TestDb.db().bgReadingDao()).getLatestReadings(10, NAME,
                AppPreferences.getStartTimeMillis(app))).size();
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // up to 150 s of the main looper's clock: a back-fill of 12 days of readings takes some thousand rounds on one core
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("condition not met", condition.call());
    }

    /** The transmitter reports 87 %, but no code of the app sets home's battery indicator, so home shows no level. */
    @Test
    public void homeShowsNoBatteryLevelItDidNotSet() throws Exception {
        // connected, its session check over (as the tests above wait for it)
        await(() -> transmitter.isConnected() && service.pairingAnswered);
        transmitter.setBattery(87);
        await(() -> Integer.valueOf(87).equals(service.batterySubject.v()));
        HomeFragment home = show();
        assertEquals(View.GONE, home.getView().findViewById(R.id.home_battery_indicator).getVisibility());
    }
}
