/*
 * Robolectric tests that sign a user in against a local CgmServer, store the login and patient
 * settings the way the app keeps them, and then drive the settings hub, unit page, range bar,
 * alarm settings, firmware picker, QR code, profile, details and transmitter info screens. Before
 * each test, signIn starts the server, points cgm.api.url at it and saves the token, patient and
 * four mmol/L thresholds. After each test, tearDown clears the property, stops the server and
 * resets the test database. Screens are hosted by show in a bare FragmentActivity, kept in
 * activity so navigation can build a NavController on it, and asynchronous results are polled with
 * await.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;

import app.ble.cgm.requests.AppPreferences;
import app.device.data.GlucoseRecord;
import app.export.excel.PreferenceStore;
import app.sync.NetworkRepository;

import com.google.gson.JsonObject;
import com.infinovo.china.android.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.UserQrCodeActivity;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import melsatro.co.uk.infinivocgm.viewpager_fragments.StartupSettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;
import server.CgmServer;

/** Settings and profile screens for a signed-in user, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Phone number used both to register the user on the server and as the login username.
     */
    private static final String PHONE = "13800138000";
    private CgmServer server;
    private Application app;
    /**
     * Server-side id of the registered user, used to read back what the app uploaded.
     */
    private String userId;
    /**
     * Set by show on every call, so navigation always works against the most recently shown
     * screen.
     */
    private FragmentActivity activity;

    @Before
    public void signIn() throws Exception {
        // The property is set right after the server starts, before the first request below is
        // built.
        server = CgmServer.start(0);
        System.setProperty("cgm.api.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // its own view model factory and WorkManager, as bind sets them up
        device.BoundCgmService.bind(app);
        userId = server.addUser(PHONE, "secret1");
        LoginRequestModel model = new LoginRequestModel();
        model.setLoginType("00");
        model.setUsername(PHONE);
        model.setPassword("secret1");
        // Logs in through the app's own Retrofit API with execute, synchronously on this thread,
        // so both the body and the X-Auth-Token header are at hand.
        Response<LoginRequestResponse> login = new NetworkRepository(app).api.requestLogin("15", "1.1.0", model).execute();
        LoginRequestResponse user = login.body();
        // Name and email are set on the returned user before it is saved; the hub, profile and QR
        // code tests expect exactly these values back.
        user.fullName = "Ann Lee";
        user.email = "ann@example.com";
        // Patient, id and token go into both AppPreferences and PreferenceStore, so screens
        // reading either store see the same signed-in user.
        AppPreferences.savePatient(app, user);
        AppPreferences.putString(app, "patient_uuid_key", user.getId());
        AppPreferences.putString(app, "http_token_key", login.headers().get("X-Auth-Token"));
        PreferenceStore.getInstance(app).setAccessToken(login.headers().get("X-Auth-Token"));
        PreferenceStore.getInstance(app).setPatientId(user.getId());
        // The unit and range bar tests read 3.9 and 10.0 back as threshold1 and threshold2, and
        // the upload test expects 3.9 and 13.9 on the server.
        PatientSettings settings = new PatientSettings();
        settings.urgentLowThreshold = 3.1;
        settings.lowThreshold = 3.9;
        settings.highThreshold = 10.0;
        settings.highThresholdAlarm = 13.9;
        AppPreferences.savePatientSettings(app, settings);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("cgm.api.url");
        server.stop();
        // The database is reset because the transmitter info test writes a session row into it.
        TestDb.reset();
    }

    /**
     * Builds a fresh activity with the app theme, sets it up through resume, adds the fragment to
     * the content view with commitNow, then drains the main looper so work posted during view
     * creation has run before any assertion.
     */
    private <F extends Fragment> F show(F fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        activity = controller.get();
        // The theme must be in place before setup inflates the layouts, or themed attributes in
        // them cannot resolve.
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The settings screen as the guide's unit page (StartupSettingsFragment) holds it. */
    private SettingsFragment unitPage() {
        StartupSettingsFragment page = show(new StartupSettingsFragment());
        // Casting null succeeds, so a missing child only shows up as a NullPointerException at the
        // first binding access in the test.
        return (SettingsFragment) page.getChildFragmentManager().findFragmentById(R.id.settings_fragment_wrapper);
    }

    /**
     * Up to 500 rounds of a 10 ms sleep plus a main looper drain, so callbacks posted from
     * background threads get to run; after about five seconds the final assertTrue fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Stands for the fragment navigator: takes each destination without showing it. */
    @Navigator.Name("fragment")
    static class RecordingNavigator extends Navigator<NavDestination> {
        @Override public NavDestination createDestination() { return new NavDestination(this); }
        /**
         * Returning the destination itself makes NavController record it as current without any
         * fragment transaction, so getCurrentDestination reflects the last click.
         */
        @Override public NavDestination navigate(NavDestination d, Bundle a, NavOptions o, Navigator.Extras e) { return d; }
        @Override public boolean popBackStack() { return true; }
    }

    /**
     * The recording navigator is added before setGraph so the graph's fragment destinations
     * resolve to it; attaching the controller to root lets lookups from that view tree find it.
     * Needs show to have run first, since it uses activity.
     */
    private NavController navigation(View root) {
        NavController navController = new NavController(activity);
        navController.getNavigatorProvider().addNavigator(new RecordingNavigator());
        navController.setGraph(R.xml.nav_graph);
        Navigation.setViewNavController(root, navController);
        return navController;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void settingsHubShowsTheUserAndOpensItsRows() {
        SettingsFragment fragment = show(new SettingsFragment());
        assertEquals("Ann Lee", text(fragment.binding.setNameTxt));
        assertEquals("ann@example.com", text(fragment.binding.setEmailTxt));
        // The expected label is built from the same string resource with 1.1.0 and 6, so the test
        // follows the resource's format rather than a literal.
        assertEquals(app.getString(R.string.app_version_number, "1.1.0", "6"), text(fragment.binding.appVersionLable));
        assertEquals(View.VISIBLE, fragment.binding.alertsSettingTitle.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.tranmitterandSensorTitle.getVisibility());
        // Attached after show because it needs the fragment's view and the activity that show
        // stored.
        NavController navController = navigation(fragment.getView());
        fragment.binding.aboutApp.performClick();
        assertEquals(R.id.about_app, navController.getCurrentDestination().getId());
        fragment.binding.tranmitterandSensorTitle.performClick();
        assertEquals(R.id.transmitter_sensor, navController.getCurrentDestination().getId());
    }

    @Test
    public void unitsSwitchToMgdlEverywhereOnTheScreen() {
        // Taken from the unit page, where the unit radio group is expected to be visible.
        SettingsFragment fragment = unitPage();
        assertEquals(View.VISIBLE, fragment.binding.unitRadioGroup.getVisibility());
        assertEquals("3.9 mmol/L", text(fragment.binding.threshold1Value));
        // Checking the mg/dL button stores unitsOfMeasure 1 and rewrites all four labels as whole
        // numbers: 3.1 shows as 56, 3.9 as 71, 10.0 as 180 and 13.9 as 251, the four values set in
        // signIn.
        fragment.binding.unitRadioGroup.check(R.id.radio_mg);
        assertEquals(1, AppPreferences.getPatientSettings(app).unitsOfMeasure);
        assertEquals(app.getString(R.string.units_of_measure_title, "mg/dL"), text(fragment.binding.unitsTitle));
        assertEquals("56 mg/dL", text(fragment.binding.threshold0Value));
        assertEquals("71 mg/dL", text(fragment.binding.threshold1Value));
        assertEquals("180 mg/dL", text(fragment.binding.threshold2Value));
        assertEquals("251 mg/dL", text(fragment.binding.threshold3Value));
        // Switching back must restore the one-decimal mmol/L text for the high threshold.
        fragment.binding.unitRadioGroup.check(R.id.radio_mmol);
        assertEquals("10.0 mmol/L", text(fragment.binding.threshold2Value));
    }

    /** A touch of two fingers on the bar: the first at x0, the second at x1. */
    private static MotionEvent touch(MotionEvent.PointerProperties[] fingers, int action, float x0, float x1, float y) {
        // Both pointers share y; the properties array carries their ids, so ids 0 and 1 stay tied
        // to x0 and x1 across events.
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = y;
        }
        // This obtain overload takes down and event times 0, two pointers, no meta or button
        // state, precision 1 on both axes, and zero for device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Dragging the high target while a second finger touches the bar goes on dragging it; without the fix the next move crashes the screen. */
    @Test
    public void secondFingerOnTheRangeBarKeepsTheDragGoing() {
        SettingsFragment fragment = unitPage();
        MultiPointerRangeBar bar = fragment.binding.rangeBar;
        // The track is taken to start y pixels in from each end with 22.2 units across, so value v
        // sits at x = y + perUnit * v; for a 1000 by 40 bar, y is 20, perUnit is 960 / 22.2 ≈
        // 43.24 and 10.0 lies at x ≈ 452.4.
        float y = bar.getHeight() / 2f;
        float perUnit = (bar.getWidth() - 2 * y) / 22.2f;
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first properties keep id 0; id 1 makes the second finger distinct.
        fingers[1].id = 1;
        // the first finger takes the high target (10.0), the second lands near the bar's start, the first moves on to 12.0
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, y + perUnit * 10f, y, 0));
        // Pointer index 1 shifted into the action marks the second finger going down while the
        // first still holds the high target.
        bar.dispatchTouchEvent(touch(fingers, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y + perUnit * 10f, y + perUnit, y));
        // Only the first finger moves, from 10 to 12 units; the second stays at 1 unit.
        bar.dispatchTouchEvent(touch(fingers, MotionEvent.ACTION_MOVE, y + perUnit * 12f, y + perUnit, y));
        assertEquals("12.0 mmol/L", text(fragment.binding.threshold2Value));
        // The new high target must also be persisted, within 0.01.
        assertEquals(12.0, AppPreferences.getPatientSettings(app).highThreshold, 0.01);
    }

    @Test
    public void alarmSoundAndVibrateAreSavedLocallyAndOnTheServer() throws Exception {
        SettingsFragment fragment = unitPage();
        fragment.binding.noteSoundCheckBox.setChecked(true);
        // each change uploads the whole settings: one at a time, so the later upload is the later change
        await(() -> server.settings(userId) != null && server.settings(userId).get("alarmsSoundEnabled").getAsInt() == 1);
        fragment.binding.noteVibrateCheckBox.setChecked(true);
        // Read right after the second check, so both flags must already be in the local settings
        // without waiting.
        PatientSettings saved = AppPreferences.getPatientSettings(app);
        assertEquals(1, saved.alarmsSoundEnabled);
        assertEquals(1, saved.alarmsVibrateEnabled);
        await(() -> server.settings(userId) != null && server.settings(userId).get("alarmsVibrateEnabled").getAsInt() == 1);
        // The uploaded object holds the whole settings, so the thresholds from signIn arrive
        // alongside the alarm flags.
        JsonObject onServer = server.settings(userId);
        assertEquals(1, onServer.get("alarmsSoundEnabled").getAsInt());
        assertEquals(3.9, onServer.get("lowThreshold").getAsDouble(), 1e-9);
        assertEquals(13.9, onServer.get("highThresholdAlarm").getAsDouble(), 1e-9);
    }

    @Test
    public void firmwareFilePickedShowsItsVersion() {
        SettingsFragment fragment = show(new SettingsFragment());
        // 2353 is passed as the request code for this result; the version part of the picked
        // file's name must become otaVersion and label the enabled button.
        fragment.onActivityResult(2353, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Download/gn1_fw_1.2.10.bin")));
        assertEquals("1.2.10", fragment.otaVersion);
        assertTrue(fragment.binding.initOtaButton.isEnabled());
        assertEquals("Init OTA (v1.2.10)", text(fragment.binding.initOtaButton));
    }

    @Test
    public void qrCodeScreenOpensFromTheSettingsAvatarAndShowsTheCode() throws Exception {
        SettingsFragment fragment = show(new SettingsFragment());
        // Robolectric only records the started intent; the QR activity is then built from that
        // same intent so anything it carries reaches the screen.
        fragment.binding.ivQrCode.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserQrCodeActivity.class.getName(), next.getComponent().getClassName());
        UserQrCodeActivity qr = Robolectric.buildActivity(UserQrCodeActivity.class, next).setup().get();
        assertEquals("Ann Lee", text(qr.findViewById(R.id.qr_user_name)));
        // The code image appears later, so the test waits for a drawable instead of asserting at
        // once.
        await(() -> qr.qrCodeImage.getDrawable() != null);
    }

    @Test
    public void profileScreenShowsTheUserAndOpensTheQrCode() {
        UserInfoFragment fragment = show(new UserInfoFragment());
        assertEquals("Ann Lee", text(fragment.binding.nameText));
        assertEquals(View.VISIBLE, fragment.binding.changePasswordText.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.logoutButton.getVisibility());
        fragment.binding.qrCodeImage.performClick();
        // Tapping the profile's code image must start the same QR activity as the settings avatar.
        assertEquals(UserQrCodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks a details row and returns the save button of the newest dialog, so the row's dialog
     * must be the latest one shown by the time this returns.
     */
    private View dialogOf(View row) {
        row.performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.save_button);
    }

    @Test
    public void myDetailsAreEditedAndSaved() {
        MyDetailsFragment fragment = show(new MyDetailsFragment());
        NavController navController = navigation(fragment.getView());
        navController.navigate(R.id.navbar_settings);
        View save = dialogOf(fragment.root.findViewById(R.id.my_details_gender));
        // Gender and diabetes type are saved with their dialogs' default choices; the gender check
        // later expects the first entry of R.array.genders.
        save.performClick();
        save = dialogOf(fragment.root.findViewById(R.id.my_details_diabetes_type));
        save.performClick();
        save = dialogOf(fragment.root.findViewById(R.id.my_details_height));
        EditText height = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_height_value);
        // A lone dot is rejected: the dialog must still be showing after save, and the same field
        // and button are reused for the valid value.
        height.setText(".");
        save.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 172.5 is accepted; the saved height is compared as an int, 172, so the test does not
        // depend on how the fraction is kept.
        height.setText("172.5");
        save.performClick();
        save = dialogOf(fragment.root.findViewById(R.id.my_details_weight));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_weight_value)).setText("64.5");
        save.performClick();
        save = dialogOf(fragment.root.findViewById(R.id.my_details_emergency_number));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_emergency_value)).setText("120");
        save.performClick();
        // The row text is updated as soon as its dialog saves, before the details themselves are
        // saved.
        assertEquals("Weight (kg): 64.5", text(fragment.root.findViewById(R.id.my_details_weight)));
        // This save writes every edited field to the stored login response at once while keeping
        // the name.
        fragment.root.findViewById(R.id.my_details_save).performClick();
        LoginRequestResponse saved = AppPreferences.getLoginResponse(app);
        assertEquals(app.getResources().getStringArray(R.array.genders)[0], saved.gender);
        assertNotNull(saved.diabetesType);
        assertEquals(172, (int) saved.height);
        assertEquals(64.5, saved.weight, 1e-9);
        assertEquals("120", saved.emergencyNumber);
        assertEquals("Ann Lee", saved.fullName);
    }

    @Test
    public void transmitterInfoShowsIdsFirmwareAndTimeLeft() throws Exception {
        // Session start three days before now, in seconds; the remaining-time text is then
        // expected to begin with 11 and end with left.
        long start = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(3);
        AppPreferences.putString(app, "transmitter_id_key", "GN-0001");
        AppPreferences.putString(app, "sensor_id__key", "S-42");
        AppPreferences.putLong(app, AppPreferences.KEY_SESSION_START, start);
        GlucoseRecord session = new GlucoseRecord();
        session.transmitterId = "GN-0001";
        session.sensorId = "S-42";
        session.startTime = start;
        // The session row is written through TestDb.io before the fragment is shown, so its load
        // can find it.
        io(() -> {
            db().sessionDao().insert(session);
            return null;
        });
        TransmitterInfoFragment fragment = show(new TransmitterInfoFragment());
        assertEquals("GN-0001", text(fragment.binding.serialNumberValue));
        assertEquals("S-42", text(fragment.binding.sensorIdValue));
        await(() -> text(fragment.binding.remainingTime).startsWith("11 "));
        assertTrue(text(fragment.binding.remainingTime).endsWith(" left"));
    }
}
