/*
 * Reads and writes the patient_insulin_events table through a RoomDatabase, mapping each row to a
 * PatientInsulinEvent with sixteen columns. The constructor builds everything once: an insert
 * adapter and an update adapter that bind the event's fields in column order, plus fixed SQL for
 * setting or clearing the synced flag on all rows, deleting all rows and deleting by dbId.
 * updateEvent, the two sync-flag methods and markIdsSynced each call
 * assertNotSuspendingTransaction and then run their statement between beginTransaction and
 * endTransaction, marking success only after it returns, so a failure rolls the change back.
 * observeEventsAfter binds a filtered query and passes it with a row-mapping Callable to e.v.l_2.a
 * to obtain an RxJava Observable, while the delete methods hand their work to DaoStatements.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PatientInsulinEventDaoImpl implements PatientInsulinEventDao {
    /**
     * Refers to the same object as __db once the constructor ends; likewise insertionAdapter is
     * the same object as __insertionAdapterOfPatientInsulinEvent.
     */
    public final RoomDatabase database;
    public final e.v.c_2 insertionAdapter;
    public final RoomDatabase __db;
    public final e.v.c_2 __insertionAdapterOfPatientInsulinEvent;
    public final e.v.b __updateAdapterOfPatientInsulinEvent;
    /**
     * The sync methods take an f_2 from setSyncedStatement or unsetSyncedStatement with a() and
     * must give it back with c() on every path.
     */
    public final e.v.n_2 setSyncedStatement;
    public final e.v.n_2 unsetSyncedStatement;
    public final e.v.n_2 deleteAllStatement;
    public final e.v.n_2 deleteByIdStatement;

    public PatientInsulinEventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds positions 1 to 16 in exactly the order of the column list in b(); moving a column
        // in the SQL without moving its bind shifts every later value into the wrong column.
        this.__insertionAdapterOfPatientInsulinEvent = new e.v.c_2(__db) {
            @Override
            public void d(e.x.a.f.f_2 statement, Object item) {
                PatientInsulinEvent patientInsulinEvent = (PatientInsulinEvent) item;
                // nullif(?, 0) in the SQL turns a bound 0 into NULL: dbId 0 is written as NULL,
                // dbId 7 as 7.
                statement.c.bindLong(1, (long) patientInsulinEvent.dbId);
                statement.c.bindLong(2, patientInsulinEvent.timestamp);
                statement.c.bindDouble(3, patientInsulinEvent.nearestBgValue);
                // Android's bindString rejects null, so each text field is checked and bound as
                // NULL instead; a null date puts NULL in column 4.
                if (patientInsulinEvent.date == null) {
                    statement.c.bindNull(4);
                } else {
                    statement.c.bindString(4, patientInsulinEvent.date);
                }
                if (patientInsulinEvent.id == null) {
                    statement.c.bindNull(5);
                } else {
                    statement.c.bindString(5, patientInsulinEvent.id);
                }
                if (patientInsulinEvent.insulinType == null) {
                    statement.c.bindNull(6);
                } else {
                    statement.c.bindString(6, patientInsulinEvent.insulinType);
                }
                if (patientInsulinEvent.insulinTypeName == null) {
                    statement.c.bindNull(7);
                } else {
                    statement.c.bindString(7, patientInsulinEvent.insulinTypeName);
                }
                if (patientInsulinEvent.pid == null) {
                    statement.c.bindNull(8);
                } else {
                    statement.c.bindString(8, patientInsulinEvent.pid);
                }
                if (patientInsulinEvent.type == null) {
                    statement.c.bindNull(9);
                } else {
                    statement.c.bindString(9, patientInsulinEvent.type);
                }
                statement.c.bindDouble(10, patientInsulinEvent.value);
                // Booleans are stored as 1 or 0, the same values the two sync UPDATE statements
                // test for.
                statement.c.bindLong(11, patientInsulinEvent.synced ? 1 : 0);
                if (patientInsulinEvent.transmitterId == null) {
                    statement.c.bindNull(12);
                } else {
                    statement.c.bindString(12, patientInsulinEvent.transmitterId);
                }
                statement.c.bindLong(13, (long) patientInsulinEvent.sessionId);
                statement.c.bindLong(14, patientInsulinEvent.startTime);
                statement.c.bindLong(15, (long) patientInsulinEvent.addOrEditOrDelFlag);
                if (patientInsulinEvent.dateStr == null) {
                    statement.c.bindNull(16);
                } else {
                    statement.c.bindString(16, patientInsulinEvent.dateStr);
                }
            }

            @Override
            public String b() {
                // OR ABORT means a constraint conflict cancels this statement and undoes its own
                // changes, leaving earlier statements in the same transaction intact.
                return "INSERT OR ABORT INTO `patient_insulin_events`(`dbId`,`timestamp`,`nearestBgValue`,`date`,`id`,`insulinType`,`insulinTypeName`,`pid`,`type`,`value`,`synced`,`transmitterId`,`sessionId`,`startTime`,`addOrEditOrDelFlag`,`dateStr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same sixteen values as the insert adapter, in the same order, plus one more
        // for the WHERE clause.
        this.__updateAdapterOfPatientInsulinEvent = new e.v.b(__db) {
            @Override
            public void d(e.x.a.f.f_2 statement, Object item) {
                PatientInsulinEvent patientInsulinEvent = (PatientInsulinEvent) item;
                statement.c.bindLong(1, (long) patientInsulinEvent.dbId);
                statement.c.bindLong(2, patientInsulinEvent.timestamp);
                statement.c.bindDouble(3, patientInsulinEvent.nearestBgValue);
                if (patientInsulinEvent.date == null) {
                    statement.c.bindNull(4);
                } else {
                    statement.c.bindString(4, patientInsulinEvent.date);
                }
                if (patientInsulinEvent.id == null) {
                    statement.c.bindNull(5);
                } else {
                    statement.c.bindString(5, patientInsulinEvent.id);
                }
                if (patientInsulinEvent.insulinType == null) {
                    statement.c.bindNull(6);
                } else {
                    statement.c.bindString(6, patientInsulinEvent.insulinType);
                }
                if (patientInsulinEvent.insulinTypeName == null) {
                    statement.c.bindNull(7);
                } else {
                    statement.c.bindString(7, patientInsulinEvent.insulinTypeName);
                }
                if (patientInsulinEvent.pid == null) {
                    statement.c.bindNull(8);
                } else {
                    statement.c.bindString(8, patientInsulinEvent.pid);
                }
                if (patientInsulinEvent.type == null) {
                    statement.c.bindNull(9);
                } else {
                    statement.c.bindString(9, patientInsulinEvent.type);
                }
                statement.c.bindDouble(10, patientInsulinEvent.value);
                statement.c.bindLong(11, patientInsulinEvent.synced ? 1 : 0);
                if (patientInsulinEvent.transmitterId == null) {
                    statement.c.bindNull(12);
                } else {
                    statement.c.bindString(12, patientInsulinEvent.transmitterId);
                }
                statement.c.bindLong(13, (long) patientInsulinEvent.sessionId);
                statement.c.bindLong(14, patientInsulinEvent.startTime);
                statement.c.bindLong(15, (long) patientInsulinEvent.addOrEditOrDelFlag);
                if (patientInsulinEvent.dateStr == null) {
                    statement.c.bindNull(16);
                } else {
                    statement.c.bindString(16, patientInsulinEvent.dateStr);
                }
                // Position 17 repeats dbId for WHERE dbId = ?, so SET dbId = ? writes the key back
                // unchanged: an event with dbId 7 rewrites row 7 only, and if no row has that dbId
                // nothing changes.
                statement.c.bindLong(17, (long) patientInsulinEvent.dbId);
            }

            @Override
            public String b() {
                return "UPDATE OR ABORT `patient_insulin_events` SET `dbId` = ?,`timestamp` = ?,`nearestBgValue` = ?,`date` = ?,`id` = ?,`insulinType` = ?,`insulinTypeName` = ?,`pid` = ?,`type` = ?,`value` = ?,`synced` = ?,`transmitterId` = ?,`sessionId` = ?,`startTime` = ?,`addOrEditOrDelFlag` = ?,`dateStr` = ? WHERE `dbId` = ?";
            }
        };
        this.setSyncedStatement = new e.v.n_2(__db) {
            @Override
            public String b() {
                // Touches only rows still at 0, so rows already at 1 stay as they are.
                return "UPDATE patient_insulin_events SET synced=1 where synced=0";
            }
        };
        this.unsetSyncedStatement = new e.v.n_2(__db) {
            @Override
            public String b() {
                // The reverse of setSyncedStatement: only rows at 1 are set back to 0.
                return "UPDATE patient_insulin_events SET synced=0 where synced=1";
            }
        };
        this.deleteAllStatement = new e.v.n_2(__db) {
            @Override
            public String b() {
                return "DELETE FROM patient_insulin_events";
            }
        };
        this.deleteByIdStatement = new e.v.n_2(__db) {
            @Override
            public String b() {
                return "DELETE FROM patient_insulin_events  WHERE dbId= ?";
            }
        };
        this.database = this.__db;
        this.insertionAdapter = this.__insertionAdapterOfPatientInsulinEvent;
    }

    public void updateEvent(PatientInsulinEvent patientInsulinEvent) {
        // The Room guard runs before the transaction opens, so a misplaced call fails before any
        // change is attempted.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfPatientInsulinEvent.e(patientInsulinEvent);
            // Reached only if e returns normally; when it throws, endTransaction runs without
            // success and the update is rolled back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }


    public void markAllSynced() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction begins, so both the failure path and the
        // normal path return it with c() after endTransaction.
        e.x.a.f.f_2 _stmt = this.setSyncedStatement.a();
        this.__db.beginTransaction();
        try {
            _stmt.a();
            this.__db.setTransactionSuccessful();
        } catch (Throwable t) {
            this.__db.endTransaction();
            this.setSyncedStatement.c(_stmt);
            throw t;
        }
        this.__db.endTransaction();
        // release the shared statement so it can be handed out again
        this.setSyncedStatement.c(_stmt);
    }

    public void markAllUnsynced() {
        this.__db.assertNotSuspendingTransaction();
        // Same shape as markAllSynced, with the statement that clears the flag.
        e.x.a.f.f_2 _stmt = this.unsetSyncedStatement.a();
        this.__db.beginTransaction();
        try {
            _stmt.a();
            this.__db.setTransactionSuccessful();
        } catch (Throwable t) {
            this.__db.endTransaction();
            this.unsetSyncedStatement.c(_stmt);
            throw t;
        }
        this.__db.endTransaction();
        // release the shared statement so it can be handed out again
        this.unsetSyncedStatement.c(_stmt);
    }

    public io.reactivex.Observable<List<PatientInsulinEvent>> observeEventsAfter(long ts, final String transmitterId, long startTime) {
        // The 3 matches the three placeholders bound below at positions 1 to 3; timestamp > ? is
        // strict, so with ts 1000 an event at 1000 is left out and one at 1001 is included, rows
        // with addOrEditOrDelFlag 2 are never returned, and results come oldest first.
        final e.v.i_2 _statement = e.v.i_2.e("SELECT * FROM patient_insulin_events WHERE timestamp > ? AND transmitterId = ? AND startTime = ? AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC", 3);
        _statement.i(1, ts);
        if (transmitterId == null) {
            _statement.m(2);
        } else {
            _statement.n(2, transmitterId);
        }
        _statement.i(3, startTime);
        // The table array names patient_insulin_events, the only table the query reads, and goes
        // to e.v.l_2.a together with the mapping Callable.
        return e.v.l_2.a(this.__db, false, new String[]{"patient_insulin_events"}, new Callable<List<PatientInsulinEvent>>() {
            @Override
            public void finalize() {
                _statement.p();
            }

            @Override
            public List<PatientInsulinEvent> call() throws Exception {
                // Each run gets a new cursor on the same bound statement and closes it in finally,
                // even if mapping a row throws.
                Cursor _cursor = e.v.q.b.b(__db, _statement, false);
                try {
                    int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
                    int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
                    int _cursorIndexOfNearestBgValue = e.p.c0.a.j(_cursor, "nearestBgValue");
                    int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
                    int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
                    int _cursorIndexOfInsulinType = e.p.c0.a.j(_cursor, "insulinType");
                    int _cursorIndexOfInsulinTypeName = e.p.c0.a.j(_cursor, "insulinTypeName");
                    int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
                    int _cursorIndexOfType = e.p.c0.a.j(_cursor, "type");
                    int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
                    int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
                    int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
                    int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
                    int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
                    int _cursorIndexOfAddOrEditOrDelFlag = e.p.c0.a.j(_cursor, "addOrEditOrDelFlag");
                    int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
                    // Presized to the row count; with no matching rows the list is empty, not
                    // null.
                    List<PatientInsulinEvent> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        PatientInsulinEvent _item = new PatientInsulinEvent();
                        _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
                        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.nearestBgValue = _cursor.getDouble(_cursorIndexOfNearestBgValue);
                        _item.date = _cursor.getString(_cursorIndexOfDate);
                        _item.id = _cursor.getString(_cursorIndexOfId);
                        _item.insulinType = _cursor.getString(_cursorIndexOfInsulinType);
                        _item.insulinTypeName = _cursor.getString(_cursorIndexOfInsulinTypeName);
                        _item.pid = _cursor.getString(_cursorIndexOfPid);
                        _item.type = _cursor.getString(_cursorIndexOfType);
                        _item.value = _cursor.getDouble(_cursorIndexOfValue);
                        // synced is stored as an integer, and any non-zero value reads as true.
                        _item.synced = _cursor.getInt(_cursorIndexOfSynced) != 0;
                        _item.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                        _item.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
                        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                        _item.addOrEditOrDelFlag = _cursor.getInt(_cursorIndexOfAddOrEditOrDelFlag);
                        _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    public void markIdsSynced(List<String> ids) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        // Only rows still at synced 0 change, and the IN list is built per call to fit ids: three
        // ids give id IN (?,?,?).
        _stringBuilder.append("UPDATE patient_insulin_events SET synced=1 WHERE synced =0 AND id IN (");
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        // Compiled fresh each call instead of coming from a shared field, since the SQL text
        // varies with the list size.
        e.x.a.f.f_2 _stmt = new e.x.a.f.f_2(this.__db.compileStatement(_stringBuilder.toString()));
        // SQLite bind positions start at 1, so the first id goes to position 1 and the third to
        // position 3.
        int _argIndex = 1;
        for (String id : ids) {
            // A null id is bound as NULL, and id IN (NULL) is never true in SQL, so that entry
            // marks no row.
            if (id == null) {
                _stmt.c.bindNull(_argIndex);
            } else {
                _stmt.c.bindString(_argIndex, id);
            }
            _argIndex++;
        }
        // All binding happens before the transaction; only execution and commit sit inside it, and
        // a throw from _stmt.a() rolls back.
        this.__db.beginTransaction();
        try {
            _stmt.a();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /** Deletes every row of patient_insulin_events. */
    public void deleteAll() {
        DaoStatements.execute(this.__db, this.deleteAllStatement);
    }

    /** Deletes the rows whose server id is one of ids. */
    public void deleteByIds(List<?> ids) {
        DaoStatements.deleteByIds(this.__db, "patient_insulin_events", ids);
    }
}
