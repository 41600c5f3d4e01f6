/*
 * Robolectric tests of the onboarding screens. show hosts a single fragment such as
 * IrisCgmSetupFragment or PermissionsFragment in a plain themed FragmentActivity. unitPage instead
 * signs up against a CgmServer on the launcher, takes the FirstTimeUseFragments guide it shows and
 * finds the SettingsFragment nested in the guide's first page. The guide tests drive the unit
 * radio group, range bar, alarm switch and page buttons, then check AppPreferences, the server's
 * stored settings and a content provider row. Each test instance gets its own server, which
 * tearDown stops after resetting RxJava's plugins.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import device.FakeTransmitter;
import device.ShadowTransmitterDevice;
import device.ShadowTransmitterGatt;
import device.ShadowTransmitterScanner;

import io.reactivex.plugins.RxJavaPlugins;

import melsatro.co.uk.infinivocgm.MainActivity;
import melsatro.co.uk.infinivocgm.StartRoutingTest;
import melsatro.co.uk.infinivocgm.main_fragments.MultiPointerRangeBar;
import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.startup_fragments.IrisCgmSetupFragment;
import melsatro.co.uk.infinivocgm.startup_fragments.PermissionsFragment;
import melsatro.co.uk.infinivocgm.startup_fragments.SignupFragmentTest;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.CgmServer;

/** Onboarding screens: the Iris setup and permissions pages in a plain activity, the guide from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingTest {
    /**
     * Set by both show and unitPage; assertions read preferences and strings through it.
     */
    private FragmentActivity activity;

    /**
     * Builds a themed FragmentActivity and adds the fragment with commitNow, so its binding is
     * ready on return.
     */
    private <F extends Fragment> F show(F fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void irisSetupSavesIdAndPin() {
        IrisCgmSetupFragment fragment = show(new IrisCgmSetupFragment());
        fragment.binding.editText1.setText("abc1234");
        fragment.binding.editText2.setText("1234");
        assertTrue(fragment.binding.button.isEnabled());
        fragment.binding.button.performClick();
        // The id typed in lower case is stored upper-cased, so abc1234 becomes ABC1234, while the
        // pin is stored as typed.
        assertEquals("ABC1234", AppPreferences.getString(activity, "iris_cgm_id", ""));
        assertEquals("1234", AppPreferences.getString(activity, "iris_cgm_pin", ""));
        assertTrue(AppPreferences.getBoolean(activity, "iris_setup_done", false));
        // Saving the setup also finishes the host activity.
        assertTrue(activity.isFinishing());
    }

    /** Stands for the fragment navigator: takes each destination without showing it. */
    @Navigator.Name("fragment")
    static class RecordingNavigator extends Navigator<NavDestination> {
        @Override public NavDestination createDestination() { return new NavDestination(this); }
        /**
         * Returning the destination it was given makes the controller take it as current without
         * anything being shown; popBackStack reports success so pops go through.
         */
        @Override public NavDestination navigate(NavDestination d, Bundle a, NavOptions o, Navigator.Extras e) { return d; }
        @Override public boolean popBackStack() { return true; }
    }

    /**
     * JUnit makes a new instance for each test method, so each test starts its own server and
     * tearDown stops it.
     */
    private final CgmServer server = CgmServer.start(0);
    /**
     * Filled in by unitPage so tests can press the guide's buttons and read its pager.
     */
    private FirstTimeUseFragments guide;

    @After
    public void tearDown() {
        // Clears all RxJava hooks set during the test, such as the io-scheduler handler.
        RxJavaPlugins.reset();
        // With a handler set, RxJava reports errors it cannot deliver through it rather than
        // throwing them on the current thread.
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        // Stopped in every case, including failing tests, since it runs after each test.
        server.stop();
    }

    /** The guide's first page as a first start reaches it: sign-up on the launcher opens the guide. */
    private SettingsFragment unitPage() {
        // Sign-up on the launcher returns that activity, which then shows the guide.
        MainActivity launcher = SignupFragmentTest.signUp(server);
        activity = launcher;
        // The fragment the launcher shows after sign-up is expected to be the guide.
        guide = (FirstTimeUseFragments) StartRoutingTest.shown(launcher);
        // The guide's first page only wraps the settings screen; the SettingsFragment is its child
        // in settings_fragment_wrapper.
        Fragment page = guide.pagerAdapter.getItem(0);
        return (SettingsFragment) page.getChildFragmentManager().findFragmentById(R.id.settings_fragment_wrapper);
    }

    /** The guide keeps to its unit page until a unit is chosen, then pages through terms and permissions to adding a sensor. */
    @Test
    @Config(application = MyApplication.class)
    public void guideUnlocksOnceUnitsAreChosenAndFinishesIntoAddingASensor() {
        SettingsFragment settings = unitPage();
        assertEquals(View.VISIBLE, settings.binding.unitRadioGroup.getVisibility());
        assertEquals(View.VISIBLE, settings.binding.rangeBar.getVisibility());
        assertEquals(View.VISIBLE, settings.binding.alarmSoundSwitchGroup.getVisibility());
        // In the guide, the settings screen shows the unit, range and alarm groups but hides the
        // transmitter and sensor rows.
        assertEquals(View.GONE, settings.binding.tranmitterandSensorTitle.getVisibility());
        // A new account's targets are 0, shown as "0.0 mmol/L" before a unit is chosen.
        assertEquals("0.0 mmol/L", settings.binding.threshold3Value.getText().toString());
        // Moving on before a unit is chosen leaves the pager on page 0.
        guide.binding.y3.performClick();
        assertEquals(0, guide.binding.viewPager.getCurrentItem());

        settings.binding.unitRadioGroup.check(R.id.radio_mg);
        assertEquals(activity.getString(R.string.units_of_measure_title, "mg/dL"), settings.binding.unitsTitle.getText().toString());
        // In mg/dL the same target shows without a decimal: "0 mg/dL".
        assertEquals("0 mg/dL", settings.binding.threshold3Value.getText().toString());
        // Once a unit is chosen, the same button moves the pager to page 1.
        guide.binding.y2.performClick();
        assertEquals(1, guide.binding.viewPager.getCurrentItem());
        ((TAndCFragment) guide.pagerAdapter.getItem(1)).binding.checkBox.performClick();
        // Ticking the terms checkbox stores the acceptance at once.
        assertTrue(AppPreferences.getBoolean(activity, "terms_accepted", false));
        assertTrue(guide.pagerAdapter.getItem(2) instanceof PermissionsFragment);

        // y12 followed by the start button ends the guide.
        guide.binding.y12.performClick();
        guide.binding.startSessionButton.performClick();
        // Idling the main looper runs the posted work that completes the guide and routes the
        // launcher.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getBoolean(activity, "ftu_completed", false));
        // After the guide the launcher shows the add-method screen.
        assertTrue(StartRoutingTest.shown(activity) instanceof SelectAddMethodFragment);
        // the Settings tab of home shows its navigation rows again
        assertFalse(AppPreferences.getBoolean(activity, "unit_set_enable", true));
    }

    /** On the unit page, a dragged target and the alarm switch are saved and uploaded. */
    @Test
    @Config(application = MyApplication.class)
    public void targetsAndAlarmSwitchOnTheUnitPageAreSavedAndUploaded() throws Exception {
        SettingsFragment settings = unitPage();
        MultiPointerRangeBar bar = settings.binding.rangeBar;
        // a new account's targets all stand at 0; the top one is dragged up to 13.9 of the bar's 0 to 22.2
        float y = bar.getHeight() / 2f;
        // The press lands one pixel inside the track's left end, where every target of a new
        // account sits at 0, so a thumb is grabbed.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, y + 1, y, 0));
        // The track is taken to run from y to width - y, so x = y + (width - 2y) * 13.9 / 22.2;
        // with width 1000 and height 100 that is 50 + 900 * 0.626, about 613.5.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, y + (bar.getWidth() - 2 * y) * 13.9f / 22.2f, y, 0));
        // Turning the alarm switch on sets alarmsEnabled to 1.
        settings.binding.alarmSoundSwitch.performClick();
        PatientSettings saved = AppPreferences.getPatientSettings(activity);
        assertEquals(13.9, saved.highThresholdAlarm, 0.01);
        assertEquals(1, saved.alarmsEnabled);
        String userId = AppPreferences.getString(activity, "patient_uuid_key", "");
        // Polls up to 500 times, sleeping 10 ms and idling the main looper each round, until the
        // server holds this user's settings with alarms enabled.
        for (int i = 0; i < 500 && (server.settings(userId) == null || server.settings(userId).get("alarmsEnabled").getAsInt() != 1); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted after the loop, so an upload that never arrives within the polling fails here.
        assertEquals(1, server.settings(userId).get("alarmsEnabled").getAsInt());
        assertEquals(13.9, server.settings(userId).get("highThresholdAlarm").getAsDouble(), 0.01);
    }

    @Test
    public void permissionsPageShowsBackgroundLocationTextOnNewerAndroid() {
        PermissionsFragment fragment = show(new PermissionsFragment());
        // The background-location message is shown on the SDK the test runs on.
        assertEquals(View.VISIBLE, fragment.binding.messageText.getVisibility());
    }

    /** Beside the bar each target is named and follows a drag; mg/dL then updates the page's hi/lo/unit row (read through the content provider). */
    @Test
    @Config(application = MyApplication.class)
    public void draggedTargetsShowBesideTheBarAndTheUnitUpdatesTheHiLoRow() throws Exception {
        // Resetting the database before sign-up makes the first provider row the new account's.
        melsatro.co.uk.infinivocgm.room_db.TestDb.reset();
        SettingsFragment settings = unitPage();
        android.net.Uri uri = android.net.Uri.parse("content://melsatro.co.uk.infinivocgm.china.room_db.UsersProvider/BgreadingHiLoUnitModel");
        // Each call queries the provider through TestDb.io and returns count, unitsOfMeasure and
        // highAlarmValue, or {0, -1, 0} when there is no row, so both wait loops keep waiting on
        // an empty table.
        java.util.concurrent.Callable<double[]> row = () -> melsatro.co.uk.infinivocgm.room_db.TestDb.io(() -> {
            try (android.database.Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
                return c.moveToFirst() ? new double[] {c.getCount(), c.getInt(c.getColumnIndexOrThrow("unitsOfMeasure")),
                        c.getDouble(c.getColumnIndexOrThrow("highAlarmValue"))} : new double[] {0, -1, 0};
            }
        });
        // the page's first row (a new account's targets, in mmol/L)
        for (int i = 0; i < 500 && row.call()[0] == 0; i++) {
            // Polls up to 500 times, 10 ms apart, until the query returns a row.
            Thread.sleep(10);
        }
        View page = settings.getView();
        // labels and names line up by index: label i must show names[i], from urgent low up to the
        // high alarm.
        int[] labels = {R.id.threshold_0_label, R.id.threshold_1_label, R.id.threshold_2_label, R.id.threshold_3_label};
        int[] names = {R.string.urgent_low_value_lable_content, R.string.low_alarm_value_lable_content,
                R.string.high_value_lable_content, R.string.high_alarm_lable_content};
        for (int i = 0; i < 4; i++) {
            assertEquals(activity.getString(names[i]), ((android.widget.TextView) page.findViewById(labels[i])).getText().toString());
        }
        MultiPointerRangeBar bar = settings.binding.rangeBar;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, y + 1, y, 0));
        // Same drag as in the upload test: the top target moves to 13.9 on the bar's 0 to 22.2
        // scale.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, y + (bar.getWidth() - 2 * y) * 13.9f / 22.2f, y, 0));
        assertEquals("13.9 mmol/L", settings.binding.threshold3Value.getText().toString());

        settings.binding.unitRadioGroup.check(R.id.radio_mg);
        // Waits, up to 500 polls 10 ms apart, for the row's unitsOfMeasure to become 1 after mg/dL
        // is chosen.
        for (int i = 0; i < 500 && row.call()[1] != 1; i++) {
            Thread.sleep(10);
        }
        double[] saved = row.call();
        // The unit change updates the single row in place rather than adding a second one.
        assertEquals(1, saved[0], 0);
        assertEquals(1, saved[1], 0);
        // The high alarm is still 13.9 after the switch, so the row keeps the dragged mmol/L
        // figure rather than a converted mg/dL one.
        assertEquals(13.9, saved[2], 0.01);
    }

    /**
     * The app closed on the guide's page 2 (the process ends, no view is destroyed); on the next
     * start the transmitter is paired by typed ID and PIN, the sensor ID starts the session, the warm-up opens home, and
     * home's Settings tab shows its rows.
     */
    @Test
    @Config(application = MyApplication.class, shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})
    public void typedPairingOnTheNextStartAfterTheGuideWasLeftOnPage2ReachesHomeWithItsSettingsRows() {
        // A unit must be chosen before the guide lets the pager leave page 0.
        unitPage().binding.unitRadioGroup.check(R.id.radio_mmol);
        guide.binding.y2.performClick();
        // Idling runs the page change; the guide activity is then left alive, as a process end
        // would leave it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, guide.binding.viewPager.getCurrentItem());

        // A null handler removes any io-scheduler hook, so the pairing's io work runs on RxJava's
        // own io threads.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // The transmitter is put in range unpaired under its name and MAC address, which the typed
        // ID and PIN must match.
        FakeTransmitter transmitter = device.PairedTransmitter.unpairedInRange(activity.getApplication(), "GN-A1B2C3D", "C4:7F:51:12:34:56");
        // A new launcher stands for the next start, built while the earlier activity is still
        // alive.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        PairingTest.awaitShown(next, AddSensorFragment.class);
        AddSensorFragment add = (AddSensorFragment) StartRoutingTest.shown(next);
        // The ID is typed without the "GN-" prefix that the transmitter's name carries.
        add.binding.nameInput.setText("A1B2C3D");
        add.binding.pinInput.setText(transmitter.pin());
        add.binding.pairButton.performClick();
        PairingTest.awaitShown(next, SensorIdFragment.class);
        SensorIdFragment sensorId = (SensorIdFragment) StartRoutingTest.shown(next);
        sensorId.binding.inputLayout.setText("S0001");
        sensorId.binding.retryButton.performClick();
        // Enters the warm-up, checks the session runs and opens home in place of the launcher.
        melsatro.co.uk.infinivocgm.HomeScreenActivity home = PairingTest.warmUpOpensHome(next, transmitter);
        // Taken out of range once home is reached, as PairingTest does after each of its tests.
        FakeTransmitter.removeFromRange(transmitter.address);

        home.bottomNavigationView.setSelectedItemId(R.id.navbar_settings);
        // Idling lets the tab's navigation commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The Settings tab is the primary navigation fragment of home's nav host.
        SettingsFragment settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // With onboarding done, home's settings show the transmitter and alert rows and hide the
        // unit choice.
        assertEquals(View.VISIBLE, settings.binding.tranmitterandSensorTitle.getVisibility());
        assertEquals(View.VISIBLE, settings.binding.alertsSettingTitle.getVisibility());
        assertEquals(View.GONE, settings.binding.unitRadioGroup.getVisibility());
    }
}
