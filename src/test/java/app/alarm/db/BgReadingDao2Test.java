/*
 * Stores two readings of one session and sets a trend on the second one by its within-session id.
 * It then checks that the latest-reading query returns that second reading with its time, value
 * and trend, and that both readings count as unsynced valid readings. The reading helper fixes the
 * transmitter and session start, so every query can use the same pair.
 */
package app.alarm.db;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.TestDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BgReadingDao2Test {
    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    private static BgReading reading(long time, double value, int idWithinSession) {
        BgReading r = new BgReading();
        r.time = time;
        r.value = value;
        r.idWithinSession = idWithinSession;
        r.transmitterId = "GN-0001";
        r.startTime = 1000L;
        return r;
    }

    @Test
    public void latestReadingOfTheSessionComesBackWithItsTrend() throws Exception {
        BgReadingDao dao = db().bgReadingDao();
        BgReading latest = io(() -> {
            dao.insert(reading(2000L, 6.1, 1));
            dao.insert(reading(5000L, 7.4, 2));
            // This targets idWithinSession 2, the reading at 5000, which is also the latest. The
            // trend of 0.5 should therefore show on the row that getLatestReading returns.
            dao.updateTrend(0.5, 2, "GN-0001", 1000L);
            return dao.getLatestReading("GN-0001", 1000L);
        });
        assertEquals(5000L, latest.time);
        assertEquals(7.4, latest.value, 1e-9);
        assertEquals(0.5, latest.trend, 1e-9);
        // Nothing marks either insert as synced, so both readings are still counted: 2.
        assertEquals(2, (int) io(() -> dao.getUnsyncedValidReadings("GN-0001", 1000L).size()));
    }
}
