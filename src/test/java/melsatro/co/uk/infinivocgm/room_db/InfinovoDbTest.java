/*
 * Checks that the Room database opens at version 13. It also checks that Room's schema check
 * accepts the tables Room created and rejects a table whose columns were changed. The check is
 * forced by lowering the file's stored version to 12 and reopening through an empty 12-to-13
 * migration. Helpers open the same file with plain SQLiteDatabase to set the version or replace a
 * table between Room opens. Each of those steps comes after TestDb.reset().
 */
package melsatro.co.uk.infinivocgm.room_db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfinovoDbTest {
    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    @Test
    public void opensAtVersion13AndSchemaCheckAcceptsItsOwnTables() throws Exception {
        // The first open creates the file at version 13.
        assertEquals(13, (int) TestDb.io(() -> TestDb.db().getOpenHelper().getWritableDatabase().getVersion()));
        TestDb.reset();
        // reopen through an upgrade from 12 so that Room runs InfinovoDb_Impl's schema check
        assertEquals(11, (int) TestDb.io(() -> tablesAfterUpgradeFrom12()));
    }

    @Test
    public void schemaCheckRejectsAChangedTable() throws Exception {
        // Opens once so the file exists with all tables before one of them is replaced.
        TestDb.io(() -> TestDb.db().getOpenHelper().getWritableDatabase().getVersion());
        TestDb.reset();
        withRawDb(db -> {
            // The replacement keeps only dbId, so its columns differ from the ones Room expects
            // for this table.
            db.execSQL("DROP TABLE device_power_low_table");
            db.execSQL("CREATE TABLE device_power_low_table (dbId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        });
        try {
            TestDb.io(() -> tablesAfterUpgradeFrom12());
            fail("the changed table passed the schema check");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause().getMessage().contains("device_power_low_table"));
        }
    }

    private interface RawWork {
        void run(SQLiteDatabase db);
    }

    /**
     * Opens the file Room uses, runs the work, and closes it, so the next Room open finds the
     * changes on disk.
     */
    private static void withRawDb(RawWork work) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath(InfinovoDb.DATABASE_NAME).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        work.run(db);
        db.close();
    }

    private static int tablesAfterUpgradeFrom12() {
        // Version 12 makes the Room open below run the 12-to-13 migration, after which Room
        // validates the tables. Because the migration does nothing, only the tables already in the
        // file are checked.
        withRawDb(db -> db.setVersion(12));
        InfinovoDb db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), InfinovoDb.class, InfinovoDb.DATABASE_NAME)
                .addMigrations(new Migration(12, 13) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                    }
                }).build();
        try {
            SupportSQLiteDatabase open = db.getOpenHelper().getWritableDatabase();
            // Counts user tables only, leaving out room_master_table, android_metadata and
            // sqlite_sequence.
            android.database.Cursor c = open.query("SELECT count(*) FROM sqlite_master WHERE type='table'"
                    + " AND name NOT IN ('room_master_table','android_metadata','sqlite_sequence')");
            c.moveToFirst();
            int count = c.getInt(0);
            c.close();
            return count;
        } finally {
            db.close();
        }
    }
}
