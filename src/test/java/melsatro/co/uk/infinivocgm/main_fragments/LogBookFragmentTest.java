/*
 * Checks the log book day view against a test database. setUp prepares the app through the journal
 * dialog test's helpers; entries are saved through the info dialog save helper or inserted through
 * the DAOs directly. open() hosts the fragment and runs the shared drain helper, after which each
 * test waits on the fragment's events list. Tests cover stepping between days, editing and
 * deleting carbs entries with their sync flags, deleting medication and sports entries, and
 * entries timed at midnight. tearDown restores the RxJava error handler and resets the database so
 * no state passes between tests.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import static app.callbacks.JournalEventDialogTest.await;
import static app.callbacks.JournalEventDialogTest.count;
import static app.callbacks.JournalEventDialogTest.drain;
import static app.callbacks.JournalEventDialogTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.CarbsEventDaoImpl;
import app.callbacks.InfoDialog;
import app.callbacks.JournalEventDialog;
import app.callbacks.JournalEventDialogTest;

import com.infinovo.china.android.R;

import io.reactivex.plugins.RxJavaPlugins;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The log book day, stepping days, editing and deleting its events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogBookFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        JournalEventDialogTest.setUpApp();
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        // reset drops any handler this test installed before the default one is put back.
        RxJavaPlugins.reset();
        // as MyApplication sets it: a stray error of this test must not reach the crash handler of a later one
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        TestDb.reset();
    }

    private LogBookFragment open() throws Exception {
        LogBookFragment fragment = new LogBookFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Tests still await the events count after this, since the fragment's load may finish
        // later.
        drain();
        return fragment;
    }

    private static View row(LogBookFragment fragment, int position) {
        RecyclerView list = fragment.binding.eventList;
        // Exact specs of 1080 by 1920 give the list a real size; unsized, it lays out no rows and
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void dayShowsReadingsAlarmsAndEventsAndSteps() throws Exception {
        // 00:00:30 today puts the reading, and the alarm one second later, inside today while
        // keeping them out of the previous day.
        long early = DateTime.now().withTime(0, 0, 30, 0).getMillis();
        BgReading reading = new BgReading();
        reading.time = early;
        reading.value = 6.0;
        reading.transmitterId = "GN-0001";
        reading.startTime = 1000_000L;
        PatientAlarmEvent alarm = new PatientAlarmEvent();
        alarm.alarmHappenTime = early + 1000;
        alarm.timestamp = early + 1000;
        alarm.alarmType = 1;
        alarm.transmitterId = "GN-0001";
        alarm.startTime = 1000_000L;
        TestDb.io(() -> ((BgReadingDao2) TestDb.db().bgReadingDao()).insert(reading));
        TestDb.io(() -> ((AlarmEventDaoImpl) TestDb.db().alarmEventDao()).insertEvent(alarm));
        // Type 0 with "45" saves a carbs entry at the current time, the third event asserted
        // below.
        save(new InfoDialog(activity, null), 0, "45");

        LogBookFragment fragment = open();
        await(() -> fragment.events.size() == 3);
        assertEquals(3, fragment.events.size());
        // Events come in time order: the reading at 00:00:30, the alarm a second later, then the
        // carbs entry saved now.
        assertTrue(fragment.events.get(0) instanceof BgReading);
        assertTrue(fragment.events.get(2) instanceof PatientCarbsEvent);
        assertEquals(View.GONE, fragment.binding.emptyView.getVisibility());

        fragment.binding.previousDay.performClick();
        await(() -> fragment.events.isEmpty());
        assertEquals(0, fragment.events.size());
        assertEquals(View.VISIBLE, fragment.binding.emptyView.getVisibility());
        // The date label uses yyyy/MM/dd, so after one step back it shows yesterday's date in that
        // form.
        assertEquals(DateTime.now().minusDays(1).toString("yyyy/MM/dd"), fragment.binding.dateText.getText().toString());
        fragment.binding.nextDay.performClick();
        await(() -> fragment.events.size() == 3);
        assertEquals(3, fragment.events.size());
    }

    /** The upload's outcome, as the sync marks it. */
    private static void markSynced() throws Exception {
        // Every carbs row is marked synced at once, as after an upload; insulin rows are left
        // untouched.
        TestDb.io(() -> {
            ((CarbsEventDaoImpl) TestDb.db().carbsEventDao()).markAllSynced();
            return null;
        });
    }

    @Test
    public void editAndDeleteKeepSyncedRowsFlagged() throws Exception {
        save(new InfoDialog(activity, null), 0, "45");
        save(new InfoDialog(activity, null), 1, "6.5");
        markSynced();
        LogBookFragment fragment = open();
        await(() -> fragment.events.size() == 2);
        assertEquals(2, fragment.events.size());

        row(fragment, 0).performClick();
        JournalEventDialog edit = (JournalEventDialog) ShadowDialog.getLatestDialog();
        save(edit, 0, "50");
        // Editing a synced row clears synced and sets addOrEditOrDelFlag to 1, so exactly one row
        // with carbs 50 must match.
        assertEquals(1, count("SELECT COUNT(*) FROM patient_carbs_events WHERE carbs = 50 AND synced = 0 AND addOrEditOrDelFlag = 1"));
        markSynced();
        // Waits until the list has reloaded the row with its new synced flag before the delete.
        await(() -> ((PatientCarbsEvent) fragment.events.get(0)).synced);

        row(fragment, 0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> fragment.events.size() == 1);
        // The synced carbs row stays in its table with flag 2 after deletion while the list drops
        // it.
        assertEquals(1, count("SELECT COUNT(*) FROM patient_carbs_events WHERE addOrEditOrDelFlag = 2"));
        row(fragment, 0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> fragment.events.isEmpty());
        // The second entry, type 1, lives in patient_insulin_events; it was never marked synced,
        // so deleting removes it from the table entirely.
        assertEquals(0, count("SELECT COUNT(*) FROM patient_insulin_events"));
        assertEquals(0, fragment.events.size());
    }

    @Test
    public void medicationAndSportsEntriesDelete() throws Exception {
        save(new InfoDialog(activity, null), 2, "10");
        save(new InfoDialog(activity, null), 3, "30");
        LogBookFragment fragment = open();
        await(() -> fragment.events.size() == 2);
        // Each pass long-clicks the first row and confirms; left is the count expected after,
        // copied to rows for the lambda.
        for (int left = 1; left >= 0; left--) {
            row(fragment, 0).performLongClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            int rows = left;
            await(() -> fragment.events.size() == rows);
            assertEquals(left, fragment.events.size());
        }
        // Neither entry was marked synced, so both rows are removed from their tables.
        assertEquals(0, count("SELECT COUNT(*) FROM patient_medication_events") + count("SELECT COUNT(*) FROM patient_sports_events"));
    }

    /** Log book day: entries of each kind whose time the user picks as 00:00 show in that day's list (they were in no day's list). */
    @Test
    public void entriesPickedAtMidnightShowInTheirDay() throws Exception {
        String[] values = {"45", "6.5", "10", "30", "5.5"};
        for (int type = 0; type < values.length; type++) {
            InfoDialog dialog = new InfoDialog(activity, null);
            dialog.show();
            // The time field opens a popup whose picker text opens a TimePickerDialog; 0, 0 sets
            // midnight, the positive button confirms, and the popup is closed before saving.
            dialog.findViewById(R.id.event_time_value).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            popup.findViewById(R.id.event_time_picker_txt).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(0, 0);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            popup.dismiss();
            save(dialog, type, values[type]);
        }
        // Types 0 to 4 each write one row to a different table, so the five counts must add to 5.
        assertEquals(5, count("SELECT COUNT(*) FROM patient_carbs_events") + count("SELECT COUNT(*) FROM patient_insulin_events")
                + count("SELECT COUNT(*) FROM patient_medication_events") + count("SELECT COUNT(*) FROM patient_sports_events")
                + count("SELECT COUNT(*) FROM no_calibration_bg_events"));
        LogBookFragment fragment = open();
        // All five entries must appear in today's list, so a time of exactly 00:00 falls within
        // its own day.
        await(() -> fragment.events.size() == 5);
        assertEquals(5, fragment.events.size());
    }
}
