/*
 * Works on device_power_low_table through Room: getUnsyncedRecords reads the rows still flagged
 * synced=0 into DevicePowerLowModel objects. markAllUnsynced and clearAll run statements built
 * once in the constructor through DaoStatements.execute, which commits each in its own
 * transaction.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.DevicePowerLowModel;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/** DAO of device_power_low_table: lists the unsynced reports and flips or clears their rows. */
public final class DevicePowerLowDao implements PowerLowDao {
    public final RoomDatabase database;
    public final e.v.n_2 markSyncedStatement;
    public final e.v.n_2 markUnsyncedStatement;
    public final e.v.n_2 deleteAllStatement;

    public DevicePowerLowDao(RoomDatabase database) {
        this.database = database;
        this.markSyncedStatement = new e.v.n_2(database) {
            @Override
            public String b() {
                return "UPDATE device_power_low_table SET synced=1 where synced=0";
            }
        };
        this.markUnsyncedStatement = new e.v.n_2(database) {
            @Override
            public String b() {
                // Resets every synced row to 0, so the next getUnsyncedRecords call returns all
                // stored reports again.
                return "UPDATE device_power_low_table SET synced=0 where synced=1";
            }
        };
        this.deleteAllStatement = new e.v.n_2(database) {
            @Override
            public String b() {
                return "DELETE FROM device_power_low_table";
            }
        };
    }

    @Override
    public List<DevicePowerLowModel> getUnsyncedRecords() {
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM device_power_low_table WHERE synced=0", 0);
        // Throws when called inside a suspending transaction, before any cursor is opened.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = e.v.q.b.b(this.database, query, false);
        try {
            // The list is sized by the row count and is empty, not null, when no report is
            // unsynced.
            List<DevicePowerLowModel> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DevicePowerLowModel model = new DevicePowerLowModel();
                model.dbId = cursor.getInt(e.p.c0.a.j(cursor, "dbId"));
                model.transmitterId = cursor.getString(e.p.c0.a.j(cursor, "transmitterId"));
                model.startTime = cursor.getLong(e.p.c0.a.j(cursor, "startTime"));
                model.startTimeString = cursor.getString(e.p.c0.a.j(cursor, "startTimeString"));
                model.readTime = cursor.getString(e.p.c0.a.j(cursor, "readTime"));
                model.country = cursor.getString(e.p.c0.a.j(cursor, "country"));
                model.power = cursor.getString(e.p.c0.a.j(cursor, "power"));
                model.usedDay = cursor.getInt(e.p.c0.a.j(cursor, "usedDay"));
                model.usedHour = cursor.getInt(e.p.c0.a.j(cursor, "usedHour"));
                // synced is copied as the stored int, so every model this query returns carries 0.
                model.synced = cursor.getInt(e.p.c0.a.j(cursor, "synced"));
                list.add(model);
            }
            return list;
        } finally {
            // The cursor is closed even when mapping a row throws.
            cursor.close();
            query.p();
        }
    }

    @Override
    public void markAllUnsynced() {
        // Binds no arguments; the update commits in its own transaction.
        DaoStatements.execute(this.database, this.markUnsyncedStatement);
    }

    @Override
    public void clearAll() {
        // Removes every report, synced or not.
        DaoStatements.execute(this.database, this.deleteAllStatement);
    }
}
