/*
 * Drives the provider directly, set up by Robolectric under the manifest's authority, against rows
 * seeded through the Room DAOs. The URI path is the model's simple class name, which picks the
 * table. Each test queries or updates through the provider and then checks the table again. Update
 * work the provider schedules on RxJava's io scheduler is redirected to the calling thread so its
 * effect is visible when update returns. The tearDown undoes the RxJava hooks and closes the
 * shared database, in that order.
 */
package melsatro.co.uk.infinivocgm.room_db;

import static melsatro.co.uk.infinivocgm.room_db.TestDb.db;
import static melsatro.co.uk.infinivocgm.room_db.TestDb.io;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import app.alarm.db.AlarmOperateLogDaoImpl;
import app.alarm.db.BgReadingHiLoUnitDaoImpl;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;
import melsatro.co.uk.infinivocgm.models.auth.BgreadingHiLoUnitModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The provider the manifest declares: the sync worker reads a table by class name and marks or deletes through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsersProviderTest {
    /**
     * Must match the authority the provider is registered under, or the URIs below would not reach
     * it.
     */
    private static final String AUTHORITY = "melsatro.co.uk.infinivocgm.china.room_db.UsersProvider";

    @After
    public void tearDown() throws Exception {
        // Drops the io scheduler override that the tests install before calling update.
        RxJavaPlugins.reset();
        // as MyApplication sets it: a stray error of this test must not reach the crash handler of a later one
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        TestDb.reset();
    }

    @Test
    public void thresholdRowIsReadBackAndTableClearedThroughTheProvider() throws Exception {
        // Creates the provider and attaches it under AUTHORITY, so calls go straight to this
        // instance.
        UsersProvider provider = Robolectric.setupContentProvider(UsersProvider.class, AUTHORITY);
        // The cast exposes the generated implementation's insertionAdapter, which the insert below
        // goes through.
        BgReadingHiLoUnitDaoImpl dao = (BgReadingHiLoUnitDaoImpl) db().bgReadingHiLoUnitDao();
        BgreadingHiLoUnitModel row = new BgreadingHiLoUnitModel();
        row.highThreshold = 10.0;
        row.lowThreshold = 3.9;
        row.highAlarmValue = 13.9;
        row.unitsOfMeasure = 1;
        // Inserted on the worker thread inside a transaction; the thresholds read back below are
        // 3.9 and 13.9.
        io(() -> db().runInTransaction(() -> dao.insertionAdapter.f(row)));

        // The path segment is the class's simple name, e.g. ".../BgreadingHiLoUnitModel".
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + BgreadingHiLoUnitModel.class.getSimpleName());
        Cursor cursor = io(() -> provider.query(uri, null, null, null, null));
        cursor.moveToFirst();
        // Exactly one row was seeded, so a count of 1 rules out leftovers from an earlier test.
        assertEquals(1, cursor.getCount());
        assertEquals(3.9, cursor.getDouble(cursor.getColumnIndexOrThrow("lowThreshold")), 1e-9);
        assertEquals(13.9, cursor.getDouble(cursor.getColumnIndexOrThrow("highAlarmValue")), 1e-9);
        cursor.close();

        // With the trampoline scheduler, work the provider hands to Schedulers.io() runs on the
        // calling thread before update returns, so the count read right after sees it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // For the threshold table, this update leaves it empty: the next query counts 0 rows.
        io(() -> provider.update(uri, null, null, null));
        assertEquals(0, (int) io(() -> provider.query(uri, null, null, null, null).getCount()));
    }

    @Test
    public void updateMarksTheAlarmLogSynced() throws Exception {
        UsersProvider provider = Robolectric.setupContentProvider(UsersProvider.class, AUTHORITY);
        AlarmOperateLogDaoImpl dao = (AlarmOperateLogDaoImpl) db().alarmOperateLogDao();
        AlarmOpterateLogModel log = new AlarmOpterateLogModel();
        log.timestamp = 2000L;
        log.operate_type = "high";
        io(() -> dao.insert(log));
        // Precondition: the freshly inserted log row is the only unsynced one.
        assertEquals(1, (int) io(() -> dao.getUnsynced().size()));

        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + AlarmOpterateLogModel.class.getSimpleName());
        // The same null-argument update on the alarm log table leaves no unsynced rows.
        io(() -> provider.update(uri, null, null, null));
        assertEquals(0, (int) io(() -> dao.getUnsynced().size()));
    }
}
