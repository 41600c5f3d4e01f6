/*
 * Holds, for one RoomDatabase, the statements used on patient_medication_events. These are insert
 * and update adapters that bind the 17 columns of a PatientMedicationEvent, fixed statements that
 * flip synced, delete all rows or delete one dbId, and a query whose rows are mapped into
 * PatientMedicationEvent lists. The constructor builds these once and the write methods reuse
 * them, except updateIdsEventsSynced, which compiles new SQL sized to its id list on each call.
 * getEvents binds its three arguments at once but reads rows only when the returned Observable's
 * Callable runs. The delete methods pass the database and either a statement or a table name to
 * DaoStatements.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import e.v.b;
import e.v.c_2;
import e.v.i_2;
import e.v.l_2;
import e.v.n_2;
import e.x.a.f.f_2;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes rows of patient_medication_events. Each write calls database.beginTransaction() before its
 * statement and always ends with database.endTransaction(). database.setTransactionSuccessful() is reached only after the statement
 * returned without throwing, so new write methods should keep that order.
 */
public final class PatientMedicationDao implements PatientMedicationEventDao {
    /**
     * Same adapter object as __insertionAdapterOfPatientMedicationEvent, and deleteAllStatement is
     * likewise the __preparedStmtOfDeleteAll object.
     */
    public final e.v.c_2 insertionAdapter;
    public final e.v.n_2 deleteAllStatement;
    /**
     * Shared by every adapter, prepared statement and query built in the constructor and
     * getEvents. PatientMedicationQueryCallable also reads it directly.
     */
    public final RoomDatabase database;

    public final c_2 __insertionAdapterOfPatientMedicationEvent;

    /**
     * Used only by update(), and no public field exposes it.
     */
    public final b __updateAdapterOfPatientMedicationEvent;

    public final n_2 __preparedStmtOfMarkAllSynced;

    public final n_2 __preparedStmtOfMarkAllNotSynced;

    public final n_2 __preparedStmtOfDeleteAll;

    /**
     * Its SQL has one placeholder for dbId, and deleteByDbId passes this statement to
     * DaoStatements.execute together with the dbId.
     */
    public final n_2 __preparedStmtOfDeleteById;

    /**
     * Sets synced to 1 on every row that currently holds 0, as one transaction.
     */
    public void markAllSynced() {
        database.assertNotSuspendingTransaction();
        // Taken before beginTransaction(), so a failure here leaves no transaction to end.
        final f_2 _stmt = __preparedStmtOfMarkAllSynced.a();
        database.beginTransaction();
        try {
            _stmt.a();
            database.setTransactionSuccessful();
        } catch (Throwable _error) {
            // On failure database.setTransactionSuccessful() is skipped, but database.endTransaction() still runs. c(_stmt) is then
            // called on the statement before the error is rethrown unchanged.
            database.endTransaction();
            __preparedStmtOfMarkAllSynced.c(_stmt);
            throw _error;
        }
        // On success the transaction is ended first, and only then is c() called with the
        // statement.
        database.endTransaction();
        // release the statement if it is the cached one
        __preparedStmtOfMarkAllSynced.c(_stmt);
    }

    /**
     * Reverse of markAllSynced: rows at 1 go to 0 and rows at any other value stay as they are.
     * The transaction and statement handling is the same.
     */
    public void markAllNotSynced() {
        database.assertNotSuspendingTransaction();
        final f_2 _stmt = __preparedStmtOfMarkAllNotSynced.a();
        database.beginTransaction();
        try {
            _stmt.a();
            database.setTransactionSuccessful();
        } catch (Throwable _error) {
            database.endTransaction();
            __preparedStmtOfMarkAllNotSynced.c(_stmt);
            throw _error;
        }
        database.endTransaction();
        // release the statement if it is the cached one
        __preparedStmtOfMarkAllNotSynced.c(_stmt);
    }

    /**
     * Marks as synced only the rows that are still at 0 and whose id is in entityIds, so rows
     * already at 1 are not rewritten. entityIds must be non-null, since size() is called on it
     * before any SQL is built.
     */
    public void updateIdsEventsSynced(List<String> entityIds) {
        database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE patient_medication_events SET synced=1 WHERE synced =0 AND id IN (");
        // appends one placeholder per id
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, entityIds.size());
        // For entityIds ["a", "b"] the SQL ends with id IN (?,?), with "a" bound at 1 and "b" at
        // 2.
        final String _sql = _stringBuilder.append(")").toString();
        // Compiled on each call rather than cached, because the placeholder count follows the list
        // size.
        final f_2 _stmt = new e.x.a.f.f_2(database.compileStatement(_sql));
        // Parameter positions start at 1, so the n-th list element binds at position n.
        int _argIndex = 1;
        for (String _item : entityIds) {
            // A null entry binds SQL NULL, and since id IN (NULL) matches no row, a null id
            // updates nothing.
            if (_item == null) {
                _stmt.c.bindNull(_argIndex);
            } else {
                _stmt.c.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before database.beginTransaction(), so a failure while binding leaves nothing to end.
        // From here the finally makes sure database.endTransaction() runs even when the update throws.
        database.beginTransaction();
        try {
            _stmt.a();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public PatientMedicationDao(RoomDatabase database) {
        // Stored first, because every adapter and statement built below is given this database.
        this.database = database;
        // Each nullable String binds NULL when null. synced binds 1 for true and 0 for false, so
        // the mark statements' synced=0 and synced=1 filters see exactly those values.
        this.__insertionAdapterOfPatientMedicationEvent = new c_2(database) {
            @Override
            public void d(f_2 stmt, Object object) {
                PatientMedicationEvent value = (PatientMedicationEvent) object;
                stmt.c.bindLong(1, value.dbId);
                stmt.c.bindLong(2, value.timestamp);
                stmt.c.bindDouble(3, value.nearestBgValue);
                if (value.medicationName == null) {
                    stmt.c.bindNull(4);
                } else {
                    stmt.c.bindString(4, value.medicationName);
                }
                stmt.c.bindDouble(5, value.amount);
                if (value.date == null) {
                    stmt.c.bindNull(6);
                } else {
                    stmt.c.bindString(6, value.date);
                }
                if (value.id == null) {
                    stmt.c.bindNull(7);
                } else {
                    stmt.c.bindString(7, value.id);
                }
                if (value.pid == null) {
                    stmt.c.bindNull(8);
                } else {
                    stmt.c.bindString(8, value.pid);
                }
                if (value.type == null) {
                    stmt.c.bindNull(9);
                } else {
                    stmt.c.bindString(9, value.type);
                }
                if (value.medicationType == null) {
                    stmt.c.bindNull(10);
                } else {
                    stmt.c.bindString(10, value.medicationType);
                }
                if (value.medicationTypeName == null) {
                    stmt.c.bindNull(11);
                } else {
                    stmt.c.bindString(11, value.medicationTypeName);
                }
                stmt.c.bindLong(12, (long) (value.synced ? 1 : 0));
                if (value.transmitterId == null) {
                    stmt.c.bindNull(13);
                } else {
                    stmt.c.bindString(13, value.transmitterId);
                }
                stmt.c.bindLong(14, value.sessionId);
                stmt.c.bindLong(15, value.startTime);
                // Stored as a plain number, and getEvents leaves out rows where it is 2.
                stmt.c.bindLong(16, value.addOrEditOrDelFlag);
                if (value.dateStr == null) {
                    stmt.c.bindNull(17);
                } else {
                    stmt.c.bindString(17, value.dateStr);
                }
            }

            @Override
            public String b() {
                // nullif(?, 0) turns a dbId of 0 into NULL, so an event with dbId 0 inserts NULL
                // in that column while dbId 12 inserts 12.
                return "INSERT OR ABORT INTO `patient_medication_events`(`dbId`,`timestamp`,`nearestBgValue`,`medicationName`,`amount`,`date`,`id`,`pid`,`type`,`medicationType`,`medicationTypeName`,`synced`,`transmitterId`,`sessionId`,`startTime`,`addOrEditOrDelFlag`,`dateStr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same 17 values as the insert adapter, in the same order, then binds dbId again
        // at 18 for the WHERE clause.
        this.__updateAdapterOfPatientMedicationEvent = new b(database) {
            @Override
            public void d(f_2 stmt, Object object) {
                PatientMedicationEvent value = (PatientMedicationEvent) object;
                stmt.c.bindLong(1, value.dbId);
                stmt.c.bindLong(2, value.timestamp);
                stmt.c.bindDouble(3, value.nearestBgValue);
                if (value.medicationName == null) {
                    stmt.c.bindNull(4);
                } else {
                    stmt.c.bindString(4, value.medicationName);
                }
                stmt.c.bindDouble(5, value.amount);
                if (value.date == null) {
                    stmt.c.bindNull(6);
                } else {
                    stmt.c.bindString(6, value.date);
                }
                if (value.id == null) {
                    stmt.c.bindNull(7);
                } else {
                    stmt.c.bindString(7, value.id);
                }
                if (value.pid == null) {
                    stmt.c.bindNull(8);
                } else {
                    stmt.c.bindString(8, value.pid);
                }
                if (value.type == null) {
                    stmt.c.bindNull(9);
                } else {
                    stmt.c.bindString(9, value.type);
                }
                if (value.medicationType == null) {
                    stmt.c.bindNull(10);
                } else {
                    stmt.c.bindString(10, value.medicationType);
                }
                if (value.medicationTypeName == null) {
                    stmt.c.bindNull(11);
                } else {
                    stmt.c.bindString(11, value.medicationTypeName);
                }
                stmt.c.bindLong(12, (long) (value.synced ? 1 : 0));
                if (value.transmitterId == null) {
                    stmt.c.bindNull(13);
                } else {
                    stmt.c.bindString(13, value.transmitterId);
                }
                stmt.c.bindLong(14, value.sessionId);
                stmt.c.bindLong(15, value.startTime);
                stmt.c.bindLong(16, value.addOrEditOrDelFlag);
                if (value.dateStr == null) {
                    stmt.c.bindNull(17);
                } else {
                    stmt.c.bindString(17, value.dateStr);
                }
                // Matches the row by the event's own dbId. Position 1 sets dbId to that same
                // value, so the key does not change.
                stmt.c.bindLong(18, value.dbId);
            }

            @Override
            public String b() {
                return "UPDATE OR ABORT `patient_medication_events` SET `dbId` = ?,`timestamp` = ?,`nearestBgValue` = ?,`medicationName` = ?,`amount` = ?,`date` = ?,`id` = ?,`pid` = ?,`type` = ?,`medicationType` = ?,`medicationTypeName` = ?,`synced` = ?,`transmitterId` = ?,`sessionId` = ?,`startTime` = ?,`addOrEditOrDelFlag` = ?,`dateStr` = ? WHERE `dbId` = ?";
            }
        };
        this.__preparedStmtOfMarkAllSynced = new n_2(database) {
            @Override
            public String b() {
                // Rows at 0 become 1, and any other value, including 1, is not touched.
                return "UPDATE patient_medication_events SET synced=1 where synced=0";
            }
        };
        this.__preparedStmtOfMarkAllNotSynced = new n_2(database) {
            @Override
            public String b() {
                return "UPDATE patient_medication_events SET synced=0 where synced=1";
            }
        };
        this.__preparedStmtOfDeleteAll = new n_2(database) {
            @Override
            public String b() {
                return "DELETE FROM patient_medication_events";
            }
        };
        this.__preparedStmtOfDeleteById = new n_2(database) {
            @Override
            public String b() {
                return "DELETE FROM patient_medication_events  WHERE dbId= ?";
            }
        };
        // Assigned last, once the adapters and statements they alias exist.
        this.insertionAdapter = this.__insertionAdapterOfPatientMedicationEvent;
        this.deleteAllStatement = this.__preparedStmtOfDeleteAll;
    }

    /**
     * Returns events of one transmitterId and startTime with a timestamp strictly after anchor,
     * leaving out flag 2, oldest first. With anchor 1000, a row at 1000 is excluded and a row at
     * 1001 is included.
     */
    public Observable<List<PatientMedicationEvent>> getEvents(long anchor, String transmitterId, long startTime) {
        // The 3 matches the three ? placeholders bound just below, in the order anchor,
        // transmitterId, startTime.
        final i_2 _statement = i_2.e("SELECT * FROM patient_medication_events WHERE timestamp > ? AND transmitterId = ? AND startTime = ? AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC",
                3);
        _statement.i(1, anchor);
        // A null transmitterId is bound with m(2) instead of n(2, ...).
        if (transmitterId == null) {
            _statement.m(2);
        } else {
            _statement.n(2, transmitterId);
        }
        _statement.i(3, startTime);
        // Nothing is read here. The Callable below runs the query only when it is called, using
        // the values already bound to _statement.
        return l_2.a(database, false, new String[]{"patient_medication_events"}, new Callable() {
            @Override
            public Object call() {
                Cursor _cursor = e.v.q.b.b(database, _statement, false);
                try {
                    int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
                    int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
                    int _cursorIndexOfNearestBgValue = e.p.c0.a.j(_cursor, "nearestBgValue");
                    int _cursorIndexOfMedicationName = e.p.c0.a.j(_cursor, "medicationName");
                    int _cursorIndexOfAmount = e.p.c0.a.j(_cursor, "amount");
                    int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
                    int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
                    int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
                    int _cursorIndexOfType = e.p.c0.a.j(_cursor, "type");
                    int _cursorIndexOfMedicationType = e.p.c0.a.j(_cursor, "medicationType");
                    int _cursorIndexOfMedicationTypeName = e.p.c0.a.j(_cursor, "medicationTypeName");
                    int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
                    int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
                    int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
                    int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
                    int _cursorIndexOfAddOrEditOrDelFlag = e.p.c0.a.j(_cursor, "addOrEditOrDelFlag");
                    int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
                    // Sized from getCount(), so no matching rows gives an empty list.
                    List<PatientMedicationEvent> _result = new ArrayList<PatientMedicationEvent>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PatientMedicationEvent _item = new PatientMedicationEvent();
                        // dbId is read with getInt although the adapters bind it with bindLong.
                        _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
                        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.nearestBgValue = _cursor.getDouble(_cursorIndexOfNearestBgValue);
                        _item.medicationName = _cursor.getString(_cursorIndexOfMedicationName);
                        _item.amount = _cursor.getDouble(_cursorIndexOfAmount);
                        _item.date = _cursor.getString(_cursorIndexOfDate);
                        _item.id = _cursor.getString(_cursorIndexOfId);
                        _item.pid = _cursor.getString(_cursorIndexOfPid);
                        _item.type = _cursor.getString(_cursorIndexOfType);
                        _item.medicationType = _cursor.getString(_cursorIndexOfMedicationType);
                        _item.medicationTypeName = _cursor.getString(_cursorIndexOfMedicationTypeName);
                        // Any nonzero value reads as true, for example 1 gives true and 0 gives
                        // false, matching how the adapters write it.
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
                    // Closed in finally, so an exception while mapping still closes the cursor.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // p() runs on the statement only when this Callable is finalized, not after each
                // call().
                _statement.p();
            }
        });
    }

    /**
     * Overwrites all 17 columns of the row whose dbId equals event.dbId, inside one transaction.
     * An exception skips setTransactionSuccessful(), but the finally still ends the transaction.
     */
    public void update(PatientMedicationEvent event) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            __updateAdapterOfPatientMedicationEvent.e(event);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes every row of patient_medication_events. */
    public void deleteAll() {
        // Uses the cached DELETE FROM statement, unlike BgReadingHiLoUnitDaoImpl.deleteAll, which
        // passes a table name.
        DaoStatements.execute(this.database, this.__preparedStmtOfDeleteAll);
    }

    /** Deletes the rows whose server id is one of ids. */
    public void deleteByIds(List<?> ids) {
        // The list is passed unchanged along with the table name, and matching is left to
        // DaoStatements.deleteByIds.
        DaoStatements.deleteByIds(this.database, "patient_medication_events", ids);
    }

    /** Deletes the row of this dbId. */
    public void deleteByDbId(int dbId) {
        // dbId travels with __preparedStmtOfDeleteById, whose SQL has a single placeholder.
        DaoStatements.execute(this.database, this.__preparedStmtOfDeleteById, dbId);
    }
}
