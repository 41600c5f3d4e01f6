package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonObject;
import com.infinovo.china.android.R;

import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;
import app.export.excel.AlarmPlayer;
import app.export.excel.PreferenceStore;
import app.sync.NetworkRepository;
import device.FakeTransmitter;
import device.PairedTransmitter;
import device.ShadowTransmitterDevice;
import device.ShadowTransmitterGatt;
import device.ShadowTransmitterScanner;
import melsatro.co.uk.infinivocgm.AlarmActivity;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.AlarmsAndAlertSettingFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.util.MyApplication;
import server.CgmServer;

/**
 * Alarms and their upload: live readings from the transmitter stand-in through the CGM service, on a session the
 * transmitter has run for four hours (past its warm-up of 3 h 45 min) when the service connects and resumes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class,
        shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})
public class AlarmJobsTest {
    private static final String NAME = "GN-A1B2C3D";
    private static final String MAC = "C4:7F:51:12:34:56";
    private Application app;
    private FakeTransmitter transmitter;
    private CGMService service;
    private int next;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (int tone : new int[] {R.raw.urgent_low, R.raw.high_low, R.raw.sensor_fault}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + tone),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        transmitter = PairedTransmitter.putInRange(app, NAME, MAC);
        Calendar since = Calendar.getInstance();
        since.add(Calendar.HOUR_OF_DAY, -4);
        transmitter.runSessionSince(since);
        next = transmitter.readingCount();
        // its wear probe quiet: a worn sensor has the service re-sync the session 5 s after each probe
        transmitter.worn = false;
        PatientSettings settings = new PatientSettings();
        settings.urgentLowThreshold = 3.1;
        settings.lowThreshold = 3.9;
        settings.highThresholdAlarm = 13.9;
        settings.lowalarmAllSwitchStatus = 1;
        settings.highalarmAllSwitchStatus = 0;
        AppPreferences.savePatientSettings(app, settings);

        service = Robolectric.buildService(CGMService.class).create().get();
        // connected, the session resumed from the transmitter and its readings back-filled
        await(() -> AppPreferences.getSessionStartTime(app) == TimeUnit.MILLISECONDS.toSeconds(since.getTimeInMillis())
                && count() == next && !AppPreferences.getBoolean(app, "get_history_data_ing", true));
    }

    @After
    public void tearDown() throws Exception {
        service.onDestroy();
        // the service's poll timer outlives onDestroy
        if (service.pollTimer != null) {
            service.pollTimer.cancel();
        }
        AlarmPlayer.getInstance().stopAlarm();
        FakeTransmitter.removeFromRange(MAC);
        TestDb.reset();
    }

    /** A reading under the low threshold is stored as a low alarm; one in range is not. */
    @Test
    public void lowReadingIsStoredAsALowAlarm() throws Exception {
        live(6.0);
        assertTrue(alarms().isEmpty());
        live(3.6);
        await(() -> !alarms().isEmpty());
        assertEquals(1, alarms().get(0).alarmType);
        assertEquals(3.6, alarms().get(0).bgReading, 1e-9);
    }

    /** The low alarm is raised: notification, the alarm screen, its tone. */
    @Test
    public void lowAlarmIsRaised() throws Exception {
        live(3.6);
        Intent started = awaitAlarmScreen();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getNotification(23456);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.low_event), notification.extras.getString(Notification.EXTRA_TITLE));
        await(() -> playing(R.raw.high_low));
    }

    /** Holding the ring snoozes the alarm for the chosen minutes; a low reading meanwhile stays silent. */
    @Test
    public void holdingTheRingSnoozesForTheChosenMinutes() throws Exception {
        live(3.6);
        // a locked phone: the alarm screen asks to dismiss the keyguard
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, awaitAlarmScreen()).setup();
        AlarmActivity activity = screen.get();
        await(() -> activity.alarmEvent != null);
        // low alarms offer 10, 20, 30 minutes
        activity.findViewById(R.id.snooze_2).performClick();
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.hold_confirm).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the ring fills in 30 ms ticks of real time
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        await(() -> !alarms().isEmpty() && alarms().get(0).isSnoozed);
        PatientAlarmEvent snoozed = alarms().get(0);
        assertEquals(20, snoozed.snoozeDuration);
        assertTrue(snoozed.snoozeTime >= before + TimeUnit.MINUTES.toMillis(20));
        assertEquals(20, AppPreferences.getInt(app, "last_alrm_miuts", 0));
        assertNull(AlarmPlayer.getInstance().player);

        while (shadowOf(app).getNextStartedActivity() != null) {
            // the raise may have asked for the screen more than once
        }
        live(3.5);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AlarmPlayer.getInstance().player);
    }

    /** The Snooze button snoozes the alarm and silences its tone as the screen closes. */
    @Test
    public void snoozeButtonSilencesTheTone() throws Exception {
        live(3.6);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, awaitAlarmScreen()).setup();
        await(() -> screen.get().alarmEvent != null && playing(R.raw.high_low));
        screen.get().findViewById(R.id.alarm_snooze_button).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        await(() -> !alarms().isEmpty() && alarms().get(0).isSnoozed);
        assertNull(AlarmPlayer.getInstance().player);
    }

    /** The login running out while the alarm screen is open (the upload answered "token expired") snoozes and silences the alarm and closes the screen, which otherwise stays open ringing. */
    @Test
    public void expiredLoginClosesTheAlarmScreen() throws Exception {
        live(3.6);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, awaitAlarmScreen()).setup();
        await(() -> screen.get().alarmEvent != null && playing(R.raw.high_low));
        CgmServer server = CgmServer.start(0);
        System.setProperty("cgm.api.url", server.baseUrl());
        try {
            String userId = signIn(server);
            server.expireSessions(userId);
            enqueueTheUpload();
            // the app's re-login has taken the event: it forgets the token
            await(() -> "".equals(PreferenceStore.getInstance(app).getAccessToken()));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.get().isFinishing());
        } finally {
            WorkManagerImpl.setDelegate(null);
            System.clearProperty("cgm.api.url");
            server.stop();
        }
        screen.pause().stop().destroy();
        await(() -> !alarms().isEmpty() && alarms().get(0).isSnoozed);
        assertNull(AlarmPlayer.getInstance().player);
    }

    /** A reading back in range dismisses the open alarms and stops the tone. */
    @Test
    public void normalReadingClearsTheAlarm() throws Exception {
        live(3.6);
        await(() -> playing(R.raw.high_low));
        live(6.2);
        await(() -> alarms().isEmpty());
        await(() -> AlarmPlayer.getInstance().player == null);
    }

    /** High alarms switched on in the alarm settings while the service runs; the next high reading raises the alarm. */
    @Test
    public void highAlarmsSwitchedOnRaiseOnTheNextHigh() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        AlarmsAndAlertSettingFragment screen = new AlarmsAndAlertSettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        screen.binding.firstSwitch.performClick();
        assertEquals(1, (int) AppPreferences.getPatientSettings(app).highalarmAllSwitchStatus);
        live(15.0);
        assertEquals(AlarmActivity.class.getName(), awaitAlarmScreen().getComponent().getClassName());
        await(() -> playing(R.raw.high_low));
    }

    /** The readings and the alarm event the service stored are uploaded with their dates. */
    @Test
    public void readingsAndTheAlarmReachTheServerWithTheirDates() throws Exception {
        live(3.6);
        await(() -> !alarms().isEmpty());
        PatientAlarmEvent alarm = alarms().get(0);
        CgmServer server = CgmServer.start(0);
        System.setProperty("cgm.api.url", server.baseUrl());
        try {
            String userId = signIn(server);
            // WorkManager running its work this time, as the app enqueues the upload
            enqueueTheUpload();
            await(() -> !server.uploads(userId, "bloodGlucose").isEmpty() && !server.uploads(userId, "alarm").isEmpty());

            SimpleDateFormat sent = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            for (JsonObject reading : server.uploads(userId, "bloodGlucose")) {
                assertEquals(sent.format(new Date(reading.get("time").getAsLong())), reading.get("date").getAsString());
            }
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(alarm.timestamp)),
                    server.uploads(userId, "alarm").get(0).get("dateStr").getAsString());
        } finally {
            WorkManagerImpl.setDelegate(null);
            System.clearProperty("cgm.api.url");
            server.stop();
        }
    }

    /** A live reading, awaited until the service has stored and handled it (each is processed on a thread of its own). */
    private void live(double value) throws Exception {
        int id = next++;
        transmitter.measure(value, 2.0);
        await(() -> service.alarmNotifier.readingSubject.v() != null
                && service.alarmNotifier.readingSubject.v().idWithinSession == id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count() throws Exception {
        return TestDb.io(() -> ((BgReadingDao2) TestDb.db().bgReadingDao()).getLatestReadings(1000, NAME,
                AppPreferences.getStartTimeMillis(app))).size();
    }

    private List<PatientAlarmEvent> alarms() throws Exception {
        return TestDb.io(() -> ((AlarmEventDaoImpl) TestDb.db().alarmEventDao()).getUndismissedEvents(NAME,
                AppPreferences.getStartTimeMillis(app)));
    }

    private Intent awaitAlarmScreen() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private boolean playing(int tone) {
        AlarmPlayer player = AlarmPlayer.getInstance();
        return player.player != null && player.player.isPlaying() && shadowOf(player.player).getSourceResId() == tone;
    }

    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not met", condition.call());
    }

    /** A user of the server replacement, logged in as the app keeps the login for the upload work; returns the user id. */
    private String signIn(CgmServer server) throws Exception {
        String userId = server.addUser("13800138000", "secret1");
        LoginRequestModel login = new LoginRequestModel();
        login.setLoginType("00");
        login.setUsername("13800138000");
        login.setPassword("secret1");
        PreferenceStore.getInstance(app).setAccessToken(new NetworkRepository(app).api.requestLogin("15", "1.1.0", login)
                .execute().headers().get("X-Auth-Token"));
        PreferenceStore.getInstance(app).setPatientId(userId);
        return userId;
    }

    /** The upload work enqueued as the app enqueues it, with WorkManager running its work. */
    private void enqueueTheUpload() {
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        androidx.work.WorkManager.getInstance().enqueue(new androidx.work.OneTimeWorkRequest.Builder(WorkerUpdateRecord.class).build());
    }
}
