/*
 * Saves one event of each journal kind (carbs, insulin, medication, sports, finger-stick without
 * calibration) under the same transmitter and session start. Each test then reads the event back
 * through that kind's query and checks there is exactly one, with the expected value and date.
 * save runs the write inside a database transaction wrapped in TestDb.io, and assertOne holds the
 * checks every kind shares. The observable queries are read with blockingFirst, while the
 * finger-stick test runs a hand-built query through NoCalibrationBgCallable.
 */
package app.alarm.db;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each event type is written the way the journal dialog's save tasks write it (the DAO's
 * insertionAdapter inside a transaction) and read back through the query the log book uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JournalEventDaosTest {
    /**
     * Every event is saved and queried under this one transmitter; if save and query used
     * different values, the list would come back empty and fail the size check.
     */
    private static final String TX = "GN-0001";

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    /**
     * Gets the database once, then runs adapter.f(event) inside runInTransaction, with the whole
     * call wrapped in io like the other DAO calls in these tests.
     */
    private static void save(e.v.c_2 adapter, Object event) throws Exception {
        InfinovoDb db = db();
        io(() -> db.runInTransaction(() -> adapter.f(event)));
    }

    private static void assertOne(List<? extends JournalEvent> events, double value) {
        assertEquals(1, events.size());
        // The check goes through getValue rather than a per-kind field, so each kind's own figure
        // must surface through it: 45 carbs, 6 insulin, 500 medication, 3000 steps and 5.5 for the
        // finger-stick.
        assertEquals(value, events.get(0).getValue(), 1e-9);
        assertEquals("2026-12-15", events.get(0).date);
    }

    @Test
    public void carbs() throws Exception {
        CarbsEventDaoImpl dao = (CarbsEventDaoImpl) db().carbsEventDao();
        PatientCarbsEvent event = new PatientCarbsEvent();
        event.timestamp = 2000L;
        event.carbs = 45;
        event.transmitterId = TX;
        event.startTime = 1000L;
        event.date = "2026-12-15";
        save(dao.insertionAdapter, event);
        // The event at 2000 is expected back from getEventsAfter called with 1000 as its first
        // argument, for the same transmitter and session start.
        assertOne(dao.getEventsAfter(1000L, TX, 1000L).blockingFirst(), 45);
    }

    @Test
    public void insulin() throws Exception {
        PatientInsulinEventDaoImpl dao = (PatientInsulinEventDaoImpl) db().insulinEventDao();
        PatientInsulinEvent event = new PatientInsulinEvent();
        event.timestamp = 2000L;
        event.value = 6;
        event.transmitterId = TX;
        event.startTime = 1000L;
        event.date = "2026-12-15";
        save(dao.insertionAdapter, event);
        assertOne(dao.observeEventsAfter(1000L, TX, 1000L).blockingFirst(), 6);
    }

    @Test
    public void medication() throws Exception {
        PatientMedicationDao dao = db().medicationEventDao();
        PatientMedicationEvent event = new PatientMedicationEvent();
        event.timestamp = 2000L;
        event.amount = 500;
        event.transmitterId = TX;
        event.startTime = 1000L;
        event.date = "2026-12-15";
        save(dao.insertionAdapter, event);
        assertOne(dao.getEvents(1000L, TX, 1000L).blockingFirst(), 500);
    }

    @Test
    public void sports() throws Exception {
        PatientSportsEventDaoImpl dao = (PatientSportsEventDaoImpl) db().sportsEventDao();
        PatientSportsEvent event = new PatientSportsEvent();
        event.timestamp = 2000L;
        event.steps = 3000;
        event.transmitterId = TX;
        event.startTime = 1000L;
        event.date = "2026-12-15";
        save(dao.insertionAdapter, event);
        assertOne(dao.getEventsAfter(1000L, TX, 1000L).blockingFirst(), 3000);
    }

    @Test
    public void fingerStickWithoutCalibration() throws Exception {
        NoCalibrationBgDaoImpl dao = (NoCalibrationBgDaoImpl) db().noCalibrationBgDao();
        PatientNoCalibrationBg event = new PatientNoCalibrationBg();
        event.timestamp = 2000L;
        event.amount = 5.5;
        event.transmitterId = TX;
        event.startTime = 1000L;
        event.date = "2026-12-15";
        save(dao.insertionAdapter, event);
        // The SQL filters on transmitterId and startTime. It is followed by TX and 1000L, the same
        // values the event was saved with.
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM no_calibration_bg_events WHERE transmitterId = ? AND startTime = ?", 2);
        query.n(1, TX);
        query.i(2, 1000L);
        // The callable is run through io, and its result list is checked the same way as the
        // observable queries above.
        assertOne(io(new NoCalibrationBgCallable(dao, query)), 5.5);
    }
}
