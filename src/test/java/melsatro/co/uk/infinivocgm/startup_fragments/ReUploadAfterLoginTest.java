/*
 * Seeds one synced glucose reading and one synced row in each listed table, then logs in through
 * the login fragment against a local server that answers with reUpload 1. Afterwards every table
 * must hold no row whose synced flag is 1. Rows are seeded and counted with raw SQL through Room's
 * open helper, each on the worker thread through TestDb.io. The local await drives the main looper
 * while the login's background work runs. The tearDown clears the API property, stops the server
 * and closes the shared database.
 */
package melsatro.co.uk.infinivocgm.startup_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;

import app.alarm.db.BgReadingDao2;
import com.infinovo.china.android.R;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.TestDb;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.CgmServer;

/** A login the server answers with reUpload 1 marks every local table unsynced. */
@RunWith(RobolectricTestRunner.class)
public class ReUploadAfterLoginTest {
    private static final String PHONE = "13800138000";
    /**
     * Each of these tables has a column named synced; the glucose readings table uses isSynced
     * instead and is seeded and counted separately.
     */
    private static final String[] TABLES = {"alarm_operate_log_table", "patient_insulin_events", "device_power_low_table",
            "patient_medication_events", "patient_sports_events", "patient_carbs_events", "patient_alarms_events",
            "bg_readings_high_low_unit_table"};
    /**
     * Started inside the test, so tearDown stops whatever the test started.
     */
    private CgmServer server;

    /** Stands for the fragment navigator: takes each destination without showing it. */
    @Navigator.Name("fragment")
    static class RecordingNavigator extends Navigator<NavDestination> {
        @Override public NavDestination createDestination() { return new NavDestination(this); }
        /**
         * Returns the destination as is, so navigation succeeds without creating fragments.
         */
        @Override public NavDestination navigate(NavDestination d, Bundle a, NavOptions o, Navigator.Extras e) { return d; }
        @Override public boolean popBackStack() { return true; }
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("cgm.api.url");
        server.stop();
        TestDb.reset();
    }

    @Test
    public void loginWithReUploadMarksEveryTableUnsynced() throws Exception {
        server = CgmServer.start(0);
        System.setProperty("cgm.api.url", server.baseUrl());
        server.addUser(PHONE, "secret1");
        BgReading reading = new BgReading();
        reading.value = 6.1;
        reading.transmitterId = "GN-A1B2C3D";
        reading.isSynced = true;
        // The reading starts out synced, so its flag falling to 0 shows that the re-upload reached
        // the readings table too.
        TestDb.io(() -> ((BgReadingDao2) TestDb.db().bgReadingDao()).insert(reading));
        for (String table : TABLES) {
            TestDb.io(() -> seedSynced(table));
            // Checked before the login, so a count of 0 afterwards comes from the login.
            assertEquals(1, count(table, "synced"));
        }
        device.BoundCgmService.bind(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        // setup() runs the activity through create, start and resume before the fragment is added.
        FragmentActivity activity = controller.setup().get();
        NewLoginFragment fragment = new NewLoginFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        NavController navController = new NavController(activity);
        navController.getNavigatorProvider().addNavigator(new RecordingNavigator());
        navController.setGraph(R.xml.nav_graph);
        navController.navigate(R.id.login);
        Navigation.setViewNavController(fragment.requireView(), navController);
        // With the agreement ticked, the login button goes on to the request.
        fragment.binding.userTreatyCheckBox.setChecked(true);

        fragment.binding.accountRadioButton.performClick();
        fragment.binding.accountInput.setText(PHONE);
        fragment.binding.passwordInput.setText("secret1");
        fragment.binding.loginButton.performClick();
        // Waits on the readings table and the threshold table; the loop below then checks every
        // listed table.
        await(() -> count("bg_readings_table", "isSynced") + count("bg_readings_high_low_unit_table", "synced") == 0);
        for (String table : TABLES) {
            // The table name is the assertion message, so a failure names the table still holding
            // synced rows.
            assertEquals(table, 0, count(table, "synced"));
        }
    }

    /** One row, every NOT NULL column (the synced flag among them) set to 1. */
    private static Object seedSynced(String table) {
        // The column list and the value list are built side by side, so their entries line up one
        // for one.
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        try (Cursor c = TestDb.db().getOpenHelper().getWritableDatabase().query("PRAGMA table_info(" + table + ")")) {
            while (c.moveToNext()) {
                // Only NOT NULL, non-primary-key columns are filled; other columns are left out of
                // the insert and the primary key is left to the table. Example: columns id (pk),
                // timestamp NOT NULL, synced NOT NULL give "INSERT INTO t (timestamp,synced)
                // VALUES (1,1)".
                if (c.getInt(c.getColumnIndex("notnull")) == 1 && c.getInt(c.getColumnIndex("pk")) == 0) {
                    columns.append(columns.length() == 0 ? "" : ",").append(c.getString(c.getColumnIndex("name")));
                    values.append(values.length() == 0 ? "1" : ",1");
                }
            }
        }
        TestDb.db().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO " + table + " (" + columns + ") VALUES (" + values + ")");
        // Returns null only to fit the Callable that TestDb.io takes.
        return null;
    }

    private static long count(String table, String column) throws Exception {
        // Runs on the worker thread because Room refuses queries on the main thread.
        return TestDb.io(() -> {
            // Counts rows whose flag column equals 1, e.g. count(table, "synced") before and after
            // the login.
            try (Cursor c = TestDb.db().getOpenHelper().getReadableDatabase().query(
                    "SELECT COUNT(*) FROM " + table + " WHERE " + column + " = 1")) {
                c.moveToFirst();
                return c.getLong(0);
            }
        });
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds, each advancing the main looper's clock by 50 ms and sleeping 10 ms
        // of real time, so about 4 s of real time and 20 s of looper time.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails here with a message instead of
        // passing silently.
        assertTrue("condition not met", condition.call());
    }
}
