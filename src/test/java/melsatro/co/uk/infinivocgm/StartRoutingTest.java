/*
 * Checks where MainActivity routes after its splash, and where SingleActivity's graph starts,
 * based on what AppPreferences holds (saved patient, transmitter id, iris setup flag) and on the
 * start_from extra. Before each test, the binder of a created CGMService is registered for
 * bindService. shown and homeOpensInPlaceOf are also used by StartFlowsTest, to read a host's
 * current screen and to follow its hand-over to HomeScreenActivity. The last test throws on the
 * main looper and checks that the default uncaught-exception handler writes a crash log and
 * schedules an alarm that reopens SingleActivity.
 */
package melsatro.co.uk.infinivocgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import java.io.File;
import java.time.Duration;

import melsatro.co.uk.infinivocgm._refactor.SingleActivity;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.startup_fragments.IrisCgmSetupFragment;
import melsatro.co.uk.infinivocgm.startup_fragments.SignupFragment;
import melsatro.co.uk.infinivocgm.startup_fragments.SplashScreenFragment;
import melsatro.co.uk.infinivocgm.util.MyApplication;
import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorIdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start: MainActivity's routing after the splash, SingleActivity, the crash log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StartRoutingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The view models start and bind CGMService: Robolectric hands them the binder of a created service. */
    @Before
    public void bindService() {
        // Robolectric only hands a binder to bindService for an intent registered this way; the
        // service is created but never started.
        Intent intent = new Intent(app, CGMService.class);
        CGMService service = Robolectric.buildService(CGMService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, CGMService.class), service.onBind(intent));
    }

    /**
     * startFrom 0 adds no extra, so MainActivity routes normally. launch(4, false), for example,
     * sends start_from=4 and skips the splash wait, because those screens show at once.
     */
    private MainActivity launch(int startFrom, boolean waitForSplash) {
        Intent intent = new Intent(app, MainActivity.class);
        if (startFrom != 0) {
            intent.putExtra("start_from", startFrom);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        if (waitForSplash) {
            assertTrue(shown(activity) instanceof SplashScreenFragment);
            // One second of looper time, enough for the routing the splash runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        return activity;
    }

    /** The screen a startup host shows: MainActivity's splash or setup screen, else the graph's current screen in the host's NavHostFragment. */
    public static Fragment shown(androidx.fragment.app.FragmentActivity activity) {
        // Pending transactions run first so that a screen just committed is found.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        }
        // In a NavHostFragment the screen is the child manager's primary navigation fragment,
        // after that manager's own pending transactions have run.
        if (fragment instanceof androidx.navigation.fragment.NavHostFragment) {
            fragment.getChildFragmentManager().executePendingTransactions();
            return fragment.getChildFragmentManager().getPrimaryNavigationFragment();
        }
        return fragment;
    }

    /** Home reached in a host of the startup screens: HomeScreenActivity opens in its place, with its toolbar, drawer and bottom bar, whose tabs open. */
    public static HomeScreenActivity homeOpensInPlaceOf(android.app.Activity host) {
        // Idling lets the host's posted finish and start of home run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is read once.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        // Home is built from the recorded intent, so any extras the host added reach it.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, next).setup().get();
        assertEquals(R.id.navbar_home, home.navController.getCurrentDestination().getId());
        assertNotNull(home.getSupportActionBar());
        assertNotNull(home.navigationView.getHeaderView(0));
        // navbar_home comes last, so the method returns with home selected again; each tab is
        // checked after the looper has been idled.
        for (int tab : new int[] {R.id.navbar_calibrate, R.id.navbar_reports, R.id.navbar_logbook, R.id.navbar_settings, R.id.navbar_home}) {
            home.bottomNavigationView.setSelectedItemId(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, home.navController.getCurrentDestination().getId());
        }
        return home;
    }

    /**
     * Only the email is set; the drawer-header test reads it back.
     */
    private void savePatient() {
        LoginRequestResponse patient = new LoginRequestResponse();
        patient.email = "ann@example.com";
        AppPreferences.saveLoginResponse(app, patient);
    }

    @Test
    public void noSavedPatientShowsSignup() {
        assertTrue(shown(launch(0, true)) instanceof SignupFragment);
    }

    @Test
    public void savedPatientWithoutTransmitterShowsAddSensor() {
        savePatient();
        assertTrue(shown(launch(0, true)) instanceof AddSensorFragment);
    }

    @Test
    public void patientAndTransmitterOpenHomeWithDrawerAndBottomBar() {
        savePatient();
        // Adding a transmitter id to a saved patient is what moves the routing from
        // AddSensorFragment to home.
        AppPreferences.putString(app, "transmitter_id_key", "GN-A1B2C3D");
        HomeScreenActivity home = homeOpensInPlaceOf(launch(0, true));
        assertEquals("ann@example.com", ((android.widget.TextView) home.navigationView.getHeaderView(0)
                .findViewById(R.id.nav_patient_email)).getText().toString());
        assertEquals(5, home.bottomNavigationView.getMenu().size());
        // the report picker arrow shows on report destinations only
        assertEquals(android.view.View.GONE, home.toolbarDownArrow.getVisibility());
    }

    /** Home pressed during the splash second: the routing waits for the return instead of committing a screen after the state is saved (IllegalStateException). */
    @Test
    public void homePressedDuringTheSplashRoutesOnReturn() {
        // Timeline: the activity stops at 500 ms, halfway through the splash second, and another
        // 1000 ms passes while its state is saved, so the routing falls due (at 1000 ms) while it
        // is stopped. After the resume, one more second lets it run.
        org.robolectric.android.controller.ActivityController<MainActivity> splash =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.pause().stop().saveInstanceState(new android.os.Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shown(splash.get()) instanceof SignupFragment);
    }

    @Test
    public void irisSetupNotDoneShowsIrisSetup() {
        // The flag is false with no patient saved, and the routing picks the iris setup over
        // sign-up.
        AppPreferences.putBoolean(app, "iris_setup_done", false);
        assertTrue(shown(launch(0, true)) instanceof IrisCgmSetupFragment);
    }

    @Test
    public void startFrom4And5ShowSensorScreensAtOnce() {
        // Two separate launches in one test: start_from 4 and start_from 5 each show their screen
        // without the splash.
        assertTrue(shown(launch(4, false)) instanceof AddSensorFragment);
        assertTrue(shown(launch(5, false)) instanceof SensorIdFragment);
    }

    @Test
    public void bluetoothOffShowsTheSnackbar() {
        // Bluetooth is switched off before the launch; idling lets the activity's posted work show
        // the snackbar.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = launch(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.snackbar != null && activity.snackbar.isShown());
    }

    @Test
    public void singleActivityHostsTheGraphFromAddingASensor() {
        savePatient();
        // targetFlag 1 makes the graph start at the add_method destination.
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class,
                new Intent(app, SingleActivity.class).putExtra("targetFlag", 1)).setup().get();
        assertEquals(R.id.add_method, activity.navController.getCurrentDestination().getId());
        assertNotNull(activity.mainViewModel);
    }

    /** A relaunch (crash, new session) with a patient and a transmitter: the graph starts at home, which opens in its place. */
    @Test
    public void singleActivityStartingAtHomeOpensTheHomeScreen() {
        savePatient();
        AppPreferences.putString(app, "transmitter_id_key", "GN-A1B2C3D");
        homeOpensInPlaceOf(Robolectric.buildActivity(SingleActivity.class).setup().get());
    }

    @Test
    public void crashOnTheMainThreadWritesTheCrashLog() {
        // A mounted state makes the external files directory available for the crash log.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SecurityManager previous = System.getSecurityManager();
        // checkExit turns the handler's System.exit into a SecurityException the test can catch,
        // and the empty checkPermission permits everything else, including restoring the previous
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            RuntimeException crash = new RuntimeException("boom");
            try {
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    throw crash;
                });
                // Idling runs the posted task, and its exception comes out of idle() on the test
                // thread.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // what the runtime does with an exception that leaves the main loop
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        } catch (SecurityException exited) {
            // the handler ends the process after writing the log and scheduling the restart
        } finally {
            // Restored in finally so later code can exit the JVM again, even if the handler did
            // not exit.
            System.setSecurityManager(previous);
        }
        // Exactly one log file is expected, named with the crash- prefix, under devuser/crash in
        // the exports directory.
        File[] logs = new File(app.getExternalFilesDir("GlunovoExports"), "devuser/crash").listFiles();
        assertTrue(logs != null && logs.length == 1 && logs[0].getName().startsWith("crash-"));
        // The next scheduled alarm's PendingIntent must wrap an intent for SingleActivity, which
        // is the restart.
        assertEquals(SingleActivity.class.getName(), shadowOf(shadowOf((android.app.AlarmManager)
                app.getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }
}
