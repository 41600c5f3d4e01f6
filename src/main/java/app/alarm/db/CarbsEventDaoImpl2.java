/*
 * Maps GlucoseRecord objects to and from cgm_session_table rows with Room. insert and update each
 * run in a transaction of their own and share bindRecord, so both statements see the eleven
 * columns at the same positions. Lookups either go through query, which binds a string key and
 * startTime to a two-placeholder statement, or go straight to read, which maps the cursor and
 * releases the statement. The LiveData and RxRoom streams run their query again whenever Room
 * reports a change to cgm_session_table.
 */
package app.alarm.db;

import app.device.data.GlucoseRecord;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * The session DAO (cgm_session_table). Despite its name it holds no carbs events: each row is a
 * GlucoseRecord, one sensor session of a transmitter, found by transmitterId and startTime.
 */
public final class CarbsEventDaoImpl2 implements CgmSessionDao {
    /**
     * All statements, transactions and change-tracked streams of this DAO run on this database.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<GlucoseRecord> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<GlucoseRecord> updateAdapter;
    public final e.v.n_2 deleteAllStatement;

    public CarbsEventDaoImpl2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<GlucoseRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes an id of 0 as NULL in the id column, while a nonzero id is
                // stored as given.
                return "INSERT OR ABORT INTO `cgm_session_table` (`id`,`startTime`,`endTime`,`expectedCalibrationTime`,`calibrationTime`,`calibrationPerformed`,`transmitterId`,`sensorId`,`transmitterMac`,`transmitterFirmwareVersion`,`transmitterSoftwareVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GlucoseRecord value) {
                bindRecord(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<GlucoseRecord>(database) {
            @Override
            public String createQuery() {
                // The SET list follows the insert's column order, so bindRecord fills positions 1
                // to 11 and only the WHERE id at 12 is left; id is both set and matched, so the
                // row keeps its key.
                return "UPDATE OR ABORT `cgm_session_table` SET `id` = ?,`startTime` = ?,`endTime` = ?,`expectedCalibrationTime` = ?,`calibrationTime` = ?,`calibrationPerformed` = ?,`transmitterId` = ?,`sensorId` = ?,`transmitterMac` = ?,`transmitterFirmwareVersion` = ?,`transmitterSoftwareVersion` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GlucoseRecord value) {
                bindRecord(stmt, value);
                stmt.bindLong(12, value.id);
            }
        };
        this.deleteAllStatement = new e.v.n_2(database) {
            @Override
            public String b() {
                return "DELETE FROM cgm_session_table";
            }
        };
    }

    /**
     * Fills positions 1 to 11 in the column order shared by the insert and update SQL.
     * calibrationPerformed is stored as 1 or 0, and the five text fields from position 7 on go
     * through bindNull when absent, e.g. sensorId at 8 and transmitterSoftwareVersion at 11.
     */
    static void bindRecord(SupportSQLiteStatement stmt, GlucoseRecord value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.startTime);
        stmt.bindLong(3, value.endTime);
        stmt.bindLong(4, value.expectedCalibrationTime);
        stmt.bindLong(5, value.calibrationTime);
        stmt.bindLong(6, value.calibrationPerformed ? 1 : 0);
        String[] texts = {value.transmitterId, value.sensorId, value.transmitterMac,
                value.transmitterFirmwareVersion, value.transmitterSoftwareVersion};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null) {
                stmt.bindNull(7 + i);
            } else {
                stmt.bindString(7 + i, texts[i]);
            }
        }
    }

    @Override
    public long insert(GlucoseRecord session) {
        // Throws when called inside a suspending transaction; otherwise the insert commits in its
        // own transaction and the method returns the row id that insertAndReturnId reports.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertionAdapter.insertAndReturnId(session);
            // Only a transaction marked successful commits in endTransaction; if the insert
            // throws, the finally block ends the transaction without that mark and the write is
            // rolled back.
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(GlucoseRecord session) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(session);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateSession(GlucoseRecord session) {
        update(session);
    }

    @Override
    public GlucoseRecord findSession(String transmitterId, long startTime) {
        // With LIMIT 1 and no ORDER BY, SQLite picks which row comes back when several share
        // transmitterId and startTime; no match returns null.
        List<GlucoseRecord> rows = query("SELECT * FROM cgm_session_table WHERE transmitterId = ? AND startTime = ? LIMIT 1",
                transmitterId, startTime);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public GlucoseRecord getSession(String transmitterId, long startTime) {
        return findSession(transmitterId, startTime);
    }

    /** The current session of this transmitter and start (its row holds a planned endTime from the start on). */
    @Override
    public GlucoseRecord findActiveSession(String transmitterId, long startTime) {
        // Runs the same query as findSession, matching on transmitterId and startTime only;
        // endTime is not consulted.
        List<GlucoseRecord> rows = query("SELECT * FROM cgm_session_table WHERE transmitterId = ? AND startTime = ? LIMIT 1",
                transmitterId, startTime);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public Single<GlucoseRecord> findSessionSingle(String transmitterId, long startTime) {
        // The lookup runs at subscription. When findSession returns null, Single.fromCallable
        // signals a NullPointerException instead of emitting a value.
        return Single.fromCallable(() -> findSession(transmitterId, startTime));
    }

    /** Every session, newest first, refreshed whenever the table changes. */
    @Override
    public LiveData<List<GlucoseRecord>> getAll() {
        // Each refresh acquires a fresh query with no arguments, and read releases it after
        // mapping, so no statement is held between refreshes.
        return database.getInvalidationTracker().createLiveData(new String[]{"cgm_session_table"}, false,
                () -> read(RoomSQLiteQuery.acquire("SELECT * FROM cgm_session_table ORDER BY startTime DESC", 0), true));
    }

    /** The sessions of this transmitter and start, queried again whenever the table changes. */
    @Override
    public h.a.g_2<List<GlucoseRecord>> getSessions(String transmitterId, long startTime) {
        return h.a.g_2.of(RxRoom.createObservable(database, false, new String[]{"cgm_session_table"},
                () -> query("SELECT * FROM cgm_session_table WHERE transmitterId = ? AND startTime = ?", transmitterId, startTime)));
    }

    /** The sessions of this sensor and start, queried again whenever the table changes. */
    public h.a.g_2<List<GlucoseRecord>> getSensorSessions(String sensorId, long startTime) {
        // query binds its string to the first placeholder whatever column the SQL names, so the
        // sensorId lookup reuses it.
        return h.a.g_2.of(RxRoom.createObservable(database, false, new String[]{"cgm_session_table"},
                () -> query("SELECT * FROM cgm_session_table WHERE sensorId = ? AND startTime = ?", sensorId, startTime)));
    }

    /**
     * Expects SQL with exactly two placeholders, a string then a long. A null key binds NULL, and
     * since column = NULL is never true in SQL, that lookup yields an empty list.
     */
    private List<GlucoseRecord> query(String sql, String transmitterId, long startTime) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        if (transmitterId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, transmitterId);
        }
        statement.bindLong(2, startTime);
        database.assertNotSuspendingTransaction();
        return read(statement, true);
    }

    private List<GlucoseRecord> read(RoomSQLiteQuery statement, boolean release) {
        Cursor cursor = DBUtil.query(database, statement, false);
        try {
            List<GlucoseRecord> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GlucoseRecord row = new GlucoseRecord();
                // Columns are found by name, so the column order of SELECT * does not matter;
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
                row.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
                row.startTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "startTime"));
                row.endTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "endTime"));
                row.expectedCalibrationTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "expectedCalibrationTime"));
                row.calibrationTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "calibrationTime"));
                row.calibrationPerformed = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "calibrationPerformed")) != 0;
                row.transmitterId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "transmitterId"));
                row.sensorId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sensorId"));
                row.transmitterMac = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "transmitterMac"));
                row.transmitterFirmwareVersion = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "transmitterFirmwareVersion"));
                row.transmitterSoftwareVersion = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "transmitterSoftwareVersion"));
                list.add(row);
            }
            return list;
        } finally {
            // The cursor is always closed. The statement is released only when release is true,
            // which every caller here passes because each one acquires its statement for a single
            // read.
            cursor.close();
            if (release) {
                statement.release();
            }
        }
    }
}
