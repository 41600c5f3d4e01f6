/*
 * Seeds two glucose readings and one insulin event straight through Room, then reads both tables
 * back through the application's ContentResolver by content URI, as another app would. Writes and
 * queries each run through TestDb.io on the worker thread, and the tearDown closes the shared
 * database so the next test starts empty.
 */
package melsatro.co.uk.infinivocgm.room_db;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import app.alarm.db.PatientInsulinEventDaoImpl;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another app reads the tables through the provider the manifest declares, by content URI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsersProviderResolverTest {
    /**
     * Content URIs are built by appending a table name to this prefix, e.g. BASE + "BgReading".
     */
    private static final String BASE = "content://melsatro.co.uk.infinivocgm.china.room_db.UsersProvider/";

    @After
    public void tearDown() throws Exception {
        // Closing the shared instance here gives the next test its own database file.
        TestDb.reset();
    }

    @Test
    public void contentResolverReadsReadingsAndEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PatientInsulinEvent insulin = new PatientInsulinEvent();
        insulin.id = "ins-1";
        insulin.value = 4;
        io(() -> {
            // The two readings lie 180000 ms (three minutes) apart, so the 6.8 reading is the
            // later one.
            db().bgReadingDao().insert(new BgReading(1765800000000L, 6.2));
            db().bgReadingDao().insert(new BgReading(1765800180000L, 6.8));
            // The insulin event goes in through the DAO's insertion adapter, called inside
            // runInTransaction.
            db().runInTransaction(() -> ((PatientInsulinEventDaoImpl) db().insulinEventDao()).insertionAdapter.f(insulin));
            return null;
        });

        // The resolver reaches the provider, which reads Room, so the queries also run on the
        // worker thread.
        io(() -> {
            try (Cursor readings = app.getContentResolver().query(Uri.parse(BASE + "BgReading"), null, null, null, null)) {
                assertEquals(2, readings.getCount());
                // The value check on the last row holds only if the provider returns the two
                // readings in insertion or time order.
                readings.moveToLast();
                assertEquals(6.8, readings.getDouble(readings.getColumnIndexOrThrow("value")), 1e-9);
            }
            try (Cursor events = app.getContentResolver().query(Uri.parse(BASE + "PatientInsulinEvent"), null, null, null, null)) {
                events.moveToFirst();
                assertEquals("ins-1", events.getString(events.getColumnIndexOrThrow("id")));
            }
            return null;
        });
    }
}
