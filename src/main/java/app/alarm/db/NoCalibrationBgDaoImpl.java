/*
 * Maps PatientNoCalibrationBg events to and from no_calibration_bg_events rows through Room. The
 * insert and update statements share bindEvent, which fills the sixteen columns at the positions
 * both SQL strings list them, and the update adds dbId as its WHERE argument at 17. update runs
 * its write in a transaction of its own. read turns any cursor over this table into events and is
 * shared with NoCalibrationBgCallable, which runs the streamed query.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO of no_calibration_bg_events: the finger-stick glucose values logged without calibrating.
 * The database hands it out as its PatientAlarmDao.
 */
public final class NoCalibrationBgDaoImpl implements PatientAlarmDao {
    public final RoomDatabase database;
    public final RoomDatabase db;
    public final e.v.c_2 insertionAdapter;
    public final e.v.b updateAdapter;
    public final e.v.n_2 deleteAllStatement;
    public final e.v.n_2 deleteByDbIdStatement;

    public NoCalibrationBgDaoImpl(RoomDatabase database) {
        this.database = database;
        this.db = database;
        this.insertionAdapter = new e.v.c_2(database) {
            @Override
            public String b() {
                // A dbId of 0 is inserted as NULL rather than 0; every other column is inserted as
                // bound.
                return "INSERT OR ABORT INTO `no_calibration_bg_events` (`dbId`,`timestamp`,`nearestBgValue`,`noCalibrationBgName`,`amount`,`date`,`id`,`pid`,`type`,`noCalibrationBgType`,`noCalibrationBgTypeName`,`synced`,`transmitterId`,`sessionId`,`startTime`,`addOrEditOrDelFlag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e.x.a.f.f_2 statement, Object item) {
                bindEvent(statement, (PatientNoCalibrationBg) item);
            }
        };
        this.updateAdapter = new e.v.b(database) {
            @Override
            public String b() {
                // Columns follow the insert's order, so bindEvent serves both statements; dbId is
                // both set and matched, which leaves the row's key unchanged.
                return "UPDATE OR ABORT `no_calibration_bg_events` SET `dbId` = ?,`timestamp` = ?,`nearestBgValue` = ?,`noCalibrationBgName` = ?,`amount` = ?,`date` = ?,`id` = ?,`pid` = ?,`type` = ?,`noCalibrationBgType` = ?,`noCalibrationBgTypeName` = ?,`synced` = ?,`transmitterId` = ?,`sessionId` = ?,`startTime` = ?,`addOrEditOrDelFlag` = ? WHERE `dbId` = ?";
            }

            @Override
            public void d(e.x.a.f.f_2 statement, Object item) {
                PatientNoCalibrationBg event = (PatientNoCalibrationBg) item;
                bindEvent(statement, event);
                // Position 17 is the WHERE dbId; a dbId with no row makes the update change
                // nothing.
                statement.c.bindLong(17, event.dbId);
            }
        };
        this.deleteAllStatement = new e.v.n_2(database) {
            @Override
            public String b() {
                return "DELETE FROM no_calibration_bg_events";
            }
        };
        this.deleteByDbIdStatement = new e.v.n_2(database) {
            @Override
            public String b() {
                return "DELETE FROM no_calibration_bg_events WHERE dbId= ?";
            }
        };
    }

    /**
     * Positions follow the column list: 1 dbId, 2 timestamp, 3 nearestBgValue, through 16
     * addOrEditOrDelFlag. The two values read as doubles bind as doubles, and each string goes
     * through bindText so an absent value becomes NULL.
     */
    static void bindEvent(e.x.a.f.f_2 statement, PatientNoCalibrationBg event) {
        statement.c.bindLong(1, event.dbId);
        statement.c.bindLong(2, event.timestamp);
        statement.c.bindDouble(3, event.nearestBgValue);
        bindText(statement, 4, event.noCalibrationBgName);
        statement.c.bindDouble(5, event.amount);
        bindText(statement, 6, event.date);
        bindText(statement, 7, event.id);
        bindText(statement, 8, event.pid);
        bindText(statement, 9, event.type);
        bindText(statement, 10, event.noCalibrationBgType);
        bindText(statement, 11, event.noCalibrationBgTypeName);
        // synced is stored as 1 or 0, and read turns any nonzero value back into true.
        statement.c.bindLong(12, event.synced ? 1 : 0);
        bindText(statement, 13, event.transmitterId);
        statement.c.bindLong(14, event.sessionId);
        statement.c.bindLong(15, event.startTime);
        statement.c.bindLong(16, event.addOrEditOrDelFlag);
    }

    private static void bindText(e.x.a.f.f_2 statement, int index, String value) {
        if (value == null) {
            statement.c.bindNull(index);
        } else {
            statement.c.bindString(index, value);
        }
    }

    /**
     * Throws inside a suspending transaction, then applies the update in its own transaction. If
     * the update throws, setTransactionSuccessful is never reached, so endTransaction rolls it
     * back.
     */
    public void update(PatientNoCalibrationBg event) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.e(event);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /** Maps the rows of a no_calibration_bg_events query to events. */
    static List<PatientNoCalibrationBg> read(Cursor cursor) {
        // The list is sized by the row count and is empty, not null, when nothing matches. read
        // never closes the cursor; its caller does, as NoCalibrationBgCallable does in its finally
        // block.
        List<PatientNoCalibrationBg> list = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            PatientNoCalibrationBg event = new PatientNoCalibrationBg();
            event.dbId = cursor.getInt(e.p.c0.a.j(cursor, "dbId"));
            event.timestamp = cursor.getLong(e.p.c0.a.j(cursor, "timestamp"));
            event.nearestBgValue = cursor.getDouble(e.p.c0.a.j(cursor, "nearestBgValue"));
            event.noCalibrationBgName = cursor.getString(e.p.c0.a.j(cursor, "noCalibrationBgName"));
            event.amount = cursor.getDouble(e.p.c0.a.j(cursor, "amount"));
            event.date = cursor.getString(e.p.c0.a.j(cursor, "date"));
            event.id = cursor.getString(e.p.c0.a.j(cursor, "id"));
            event.pid = cursor.getString(e.p.c0.a.j(cursor, "pid"));
            event.type = cursor.getString(e.p.c0.a.j(cursor, "type"));
            event.noCalibrationBgType = cursor.getString(e.p.c0.a.j(cursor, "noCalibrationBgType"));
            event.noCalibrationBgTypeName = cursor.getString(e.p.c0.a.j(cursor, "noCalibrationBgTypeName"));
            // Any nonzero stored value reads back as true.
            event.synced = cursor.getInt(e.p.c0.a.j(cursor, "synced")) != 0;
            event.transmitterId = cursor.getString(e.p.c0.a.j(cursor, "transmitterId"));
            event.sessionId = cursor.getInt(e.p.c0.a.j(cursor, "sessionId"));
            event.startTime = cursor.getLong(e.p.c0.a.j(cursor, "startTime"));
            event.addOrEditOrDelFlag = cursor.getInt(e.p.c0.a.j(cursor, "addOrEditOrDelFlag"));
            list.add(event);
        }
        return list;
    }
}
