/*
 * Inserts a session record and finds it as the active session for its transmitter and start time.
 * It then sets an end time, updates the record, and reads it back by the same transmitter and
 * start time to confirm the end time was stored.
 */
package app.alarm.db;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.device.data.GlucoseRecord;

import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarbsEventDaoImpl2Test {
    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    @Test
    public void sessionIsFoundAndGetsItsEndTime() throws Exception {
        CgmSessionDao dao = db().sessionDao();
        GlucoseRecord session = new GlucoseRecord();
        session.transmitterId = "GN-0001";
        session.sensorId = "S1";
        session.startTime = 1000L;
        GlucoseRecord active = io(() -> {
            dao.insert(session);
            return dao.findActiveSession("GN-0001", 1000L);
        });
        assertEquals("S1", active.sensorId);

        // The edit is made on the object findActiveSession returned, not the one inserted, so
        // updateSession receives the row as the store gave it back.
        active.endTime = 9000L;
        io(() -> {
            dao.updateSession(active);
            return null;
        });
        assertEquals(9000L, io(() -> dao.getSession("GN-0001", 1000L)).endTime);
    }
}
