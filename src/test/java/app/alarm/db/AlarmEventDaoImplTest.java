/*
 * Checks that an inserted alarm event comes back from the undismissed query for its transmitter
 * and session start, with its type, reading and date unchanged. It then checks that once the event
 * is updated as dismissed and all events are marked synced, neither the undismissed nor the
 * unsynced query returns anything. Each phase runs its DAO calls inside TestDb.io and asserts on
 * the value that call returns.
 */
package app.alarm.db;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmEventDaoImplTest {
    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    @Test
    public void alarmIsStoredUntilDismissedAndSynced() throws Exception {
        AlarmEventDao dao = db().alarmEventDao();
        PatientAlarmEvent alarm = new PatientAlarmEvent();
        alarm.timestamp = 3000L;
        alarm.alarmType = PatientAlarmEvent.ALERT_HIGH;
        alarm.bgReading = 14.2;
        alarm.transmitterId = "GN-0001";
        alarm.startTime = 1000L;
        alarm.date = "2026-12-15";
        List<PatientAlarmEvent> active = io(() -> {
            // The id from insertEvent is written back into dbId, so the later updateEvent call
            // carries the id that the insert assigned to this row.
            alarm.dbId = (int) dao.insertEvent(alarm);
            // The query uses the same pair the alarm was stored under (GN-0001, 1000), so exactly
            // one row is expected.
            return dao.getUndismissedEvents("GN-0001", 1000L);
        });
        assertEquals(1, active.size());
        assertEquals(PatientAlarmEvent.ALERT_HIGH, active.get(0).alarmType);
        assertEquals(14.2, active.get(0).bgReading, 1e-9);
        assertEquals("2026-12-15", active.get(0).date);

        // Only the in-memory flag changes here; it reaches the store through updateEvent in the
        // next block.
        alarm.isDismissed = true;
        assertTrue(io(() -> {
            dao.updateEvent(alarm);
            dao.markAllSynced();
            // Both checks are folded into one boolean, so a single assertTrue covers both the
            // dismissal and the sync.
            return dao.getUndismissedEvents("GN-0001", 1000L).isEmpty() && dao.getUnsyncedEvents().isEmpty();
        }));
    }
}
