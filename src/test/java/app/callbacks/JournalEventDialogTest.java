/*
 * Drives the journal-event dialog under Robolectric and checks what reaches the database. setUpApp
 * routes RxJava's io scheduler to the single-thread IO executor. drain can then wait for all io
 * work queued so far by submitting an empty task behind it, and idle the main looper to deliver
 * what that work posted. save fills a dialog as a user would and reports whether it stayed open,
 * which the tests read as a refusal, and count reads rows back through TestDb. tearDown resets the
 * Rx hooks and the test database so nothing carries into the next test.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The journal dialog saves one event of each type and refuses what it checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JournalEventDialogTest {
    /**
     * With one thread, tasks finish in the order they are submitted, so an empty task's completion
     * proves every earlier io task is done.
     */
    public static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** Rx io work on one thread the test can wait for; WorkManager ready; a paired transmitter. */
    public static void setUpApp() {
        // From here on, every Schedulers.io() user runs on IO; RxJavaPlugins.reset in tearDown
        // removes this hook.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(IO));
        Application app = RuntimeEnvironment.getApplication();
        try {
            // WorkManager throws IllegalStateException when initialised a second time in the same
            // process, so a later setUp ignores it and keeps the first instance.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
        }
        // Saved rows are checked against these values; the carbs query, for one, expects
        // transmitterId 'GN-0001'.
        AppPreferences.putString(app, "transmitter_id_key", "GN-0001");
        AppPreferences.putString(app, "patient_uuid_key", "p-1");
        AppPreferences.putLong(app, "session_start_time", 1000L);
    }

    /** Waits for the io work queued so far, then runs what it posted to the main thread. */
    public static void drain() throws Exception {
        // get() blocks until the empty task has run, and on a single thread that means everything
        // queued before it has run too.
        IO.submit(() -> null).get();
        // Callbacks the io work posted to the paused main looper only run when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 5 s) until Room's own executor has delivered what the check expects. */
    public static void await(java.util.function.BooleanSupplier done) throws Exception {
        // At most 500 rounds of 10 ms, about 5 s; on timeout it simply returns and the caller's
        // assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            drain();
        }
    }

    /**
     * Runs the query through TestDb.io and returns the first column of the first row; a COUNT(*)
     * query always yields exactly one row.
     */
    public static int count(String sql) throws Exception {
        return TestDb.io(() -> {
            try (Cursor c = TestDb.db().getOpenHelper().getReadableDatabase().query(sql)) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    /** Fills the dialog as the user does and presses save; returns whether it stayed open. */
    public static boolean save(JournalEventDialog dialog, int type, String value) throws Exception {
        dialog.show();
        ((Spinner) dialog.findViewById(R.id.event_type)).setSelection(type);
        // Idled so the dialog has handled the new event type before the value is entered.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.event_dialog_value)).setText(value);
        dialog.findViewById(R.id.save_event_button).performClick();
        drain();
        // True means the dialog refused the input and stayed open; false means it accepted and
        // closed.
        return dialog.isShowing();
    }

    @Before
    public void setUp() {
        setUpApp();
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        // as MyApplication sets it: a stray error of this test must not reach the crash handler of a later one
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        // Drops the test database so rows saved here are not counted by the next test.
        TestDb.reset();
    }

    @Test
    public void savesEachTypeAndRefusesEmptyOrOutOfRange() throws Exception {
        Activity activity = Robolectric.setupActivity(FragmentActivity.class);
        // Position 0 is the carbs type, as the carbs count below shows; an empty value keeps the
        // dialog open.
        assertTrue(save(new InfoDialog(activity, null), 0, ""));
        InfoDialog bg = new InfoDialog(activity, null);
        // Position 4 is the glucose type: 40 is refused with an error on the value field and
        // writes no row.
        assertTrue(save(bg, 4, "40"));
        assertNotNull(((EditText) bg.findViewById(R.id.event_dialog_value)).getError());
        assertEquals(0, count("SELECT COUNT(*) FROM no_calibration_bg_events"));

        // Each accepted save closes its dialog and adds one row; positions 0 to 4 map to the
        // carbs, insulin, medication, sports and glucose tables. The glucose table ends with one
        // row, the 5.5, because 40 was never stored.
        assertFalse(save(new InfoDialog(activity, null), 0, "45"));
        assertFalse(save(new InfoDialog(activity, null), 1, "6.5"));
        assertFalse(save(new InfoDialog(activity, null), 2, "10"));
        assertFalse(save(new InfoDialog(activity, null), 3, "30"));
        assertFalse(save(new InfoDialog(activity, null), 4, "5.5"));
        assertEquals(1, count("SELECT COUNT(*) FROM patient_carbs_events WHERE carbs = 45 AND transmitterId = 'GN-0001'"));
        assertEquals(1, count("SELECT COUNT(*) FROM patient_insulin_events WHERE value = 6.5"));
        assertEquals(1, count("SELECT COUNT(*) FROM patient_medication_events"));
        assertEquals(1, count("SELECT COUNT(*) FROM patient_sports_events"));
        assertEquals(1, count("SELECT COUNT(*) FROM no_calibration_bg_events"));
    }

    /** Editing a stored mmol/L glucose entry on a comma-decimal phone and saving it unchanged keeps it (the shown "5,6" made the save crash). */
    @Test
    public void editedGlucoseSavesUnchangedInCommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // Germany's locale writes decimals with a comma, so the edit dialog shows the stored 5.6
        // that way.
        Locale.setDefault(Locale.GERMANY);
        try {
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            assertFalse(save(new InfoDialog(activity, null), 4, "5.6"));
            LogBookFragment logBook = new LogBookFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, logBook).commitNow();
            // The log book loads its events off the main thread, so the test waits until exactly
            // one has arrived.
            await(() -> logBook.events.size() == 1);
            RecyclerView list = logBook.binding.eventList;
            // An exact 1080×1920 measure and layout make the RecyclerView create its row views;
            // without them getChildAt(0) has no row to click.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).performClick();
            JournalEventDialog edit = (JournalEventDialog) ShadowDialog.getLatestDialog();
            // Saved without touching any field, so the value saved is the one the dialog filled in
            // itself.
            edit.findViewById(R.id.save_event_button).performClick();
            drain();
            assertFalse(edit.isShowing());
            assertEquals(1, count("SELECT COUNT(*) FROM no_calibration_bg_events WHERE amount = 5.6"));
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests on a comma
            // locale.
            Locale.setDefault(before);
        }
    }
}
