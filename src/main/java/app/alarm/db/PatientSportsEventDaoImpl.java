/*
 * Stores, updates and deletes PatientSportsEvent rows in the patient_sports_events table, and
 * reads back the events for one transmitter and start time. The constructor builds one object per
 * SQL statement, all around the same RoomDatabase, and the write methods use those objects or
 * compile their own SQL. Reads go through getEventsAfter, which binds its three arguments and
 * hands the statement to a SportsEventQuery that maps each row back to an object. The synced
 * column holds 1 or 0, and it is changed in bulk by markAllSynced and markAllUnsynced or for
 * chosen ids by markSynced.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;

import androidx.room.RoomDatabase;

import java.util.List;

/**
 * Room-style DAO for the patient_sports_events table. Each write method runs its statement between
 * __db.beginTransaction() and __db.endTransaction(), and __db.endTransaction() is in a finally block so it runs even when the statement
 * throws.
 */
public final class PatientSportsEventDaoImpl implements PatientSportsEventDao {
    /**
     * database, db and __db are all set in the constructor to the same RoomDatabase that is passed
     * in, so all three refer to one database.
     */
    public final RoomDatabase database;
    public final RoomDatabase db;
    /**
     * Set to the same object as __insertionAdapterOfPatientSportsEvent, just as deleteAllStatement
     * is set to the same object as __preparedStmtOfDeleteAll.
     */
    public final e.v.c_2 insertionAdapter;
    public final e.v.n_2 deleteAllStatement;
    public final RoomDatabase __db;

    public final e.v.c_2 __insertionAdapterOfPatientSportsEvent;

    public final e.v.b __updateAdapterOfPatientSportsEvent;

    public final e.v.n_2 __preparedStmtOfMarkAllSynced;

    public final e.v.n_2 __preparedStmtOfMarkAllUnsynced;

    public final e.v.n_2 __preparedStmtOfDeleteAll;

    public final e.v.n_2 __preparedStmtOfDeleteById;

    public PatientSportsEventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPatientSportsEvent = new e.v.c_2(__db) {
            @Override
            public String b() {
                // nullif(?, 0) stores a bound dbId of 0 as NULL instead of 0, and the other
                // fifteen values are stored as bound. OR ABORT makes a constraint violation fail
                // the statement.
                return "INSERT OR ABORT INTO `patient_sports_events`(`dbId`,`timestamp`,`nearestBgValue`,`steps`,`date`,`id`,`pid`,`type`,`sportType`,`sportTypeName`,`synced`,`transmitterId`,`sessionId`,`startTime`,`addOrEditOrDelFlag`,`dateStr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(e.x.a.f.f_2 stmt, Object o) {
                // Positions 1 to 16 follow the column order in the INSERT text, so reordering
                // either side would put values into the wrong columns. Each String field is bound
                // as NULL when it is null, and each primitive is bound directly.
                PatientSportsEvent value = (PatientSportsEvent) o;
                stmt.c.bindLong(1, value.dbId);
                stmt.c.bindLong(2, value.timestamp);
                stmt.c.bindDouble(3, value.nearestBgValue);
                stmt.c.bindLong(4, value.steps);
                if (value.date == null) {
                    stmt.c.bindNull(5);
                } else {
                    stmt.c.bindString(5, value.date);
                }
                if (value.id == null) {
                    stmt.c.bindNull(6);
                } else {
                    stmt.c.bindString(6, value.id);
                }
                if (value.pid == null) {
                    stmt.c.bindNull(7);
                } else {
                    stmt.c.bindString(7, value.pid);
                }
                if (value.type == null) {
                    stmt.c.bindNull(8);
                } else {
                    stmt.c.bindString(8, value.type);
                }
                if (value.sportType == null) {
                    stmt.c.bindNull(9);
                } else {
                    stmt.c.bindString(9, value.sportType);
                }
                if (value.sportTypeName == null) {
                    stmt.c.bindNull(10);
                } else {
                    stmt.c.bindString(10, value.sportTypeName);
                }
                // synced is written as 1 for true and 0 for false, which matches the synced=0 and
                // synced=1 filters in the bulk updates.
                final int _tmp = value.synced ? 1 : 0;
                stmt.c.bindLong(11, _tmp);
                if (value.transmitterId == null) {
                    stmt.c.bindNull(12);
                } else {
                    stmt.c.bindString(12, value.transmitterId);
                }
                stmt.c.bindLong(13, value.sessionId);
                stmt.c.bindLong(14, value.startTime);
                stmt.c.bindLong(15, value.addOrEditOrDelFlag);
                if (value.dateStr == null) {
                    stmt.c.bindNull(16);
                } else {
                    stmt.c.bindString(16, value.dateStr);
                }
            }
        };
        this.__updateAdapterOfPatientSportsEvent = new e.v.b(__db) {
            @Override
            public String b() {
                // dbId is both set at position 1 and used in the WHERE clause at position 17, so
                // the row is found by the object's current dbId. An object whose dbId matches no
                // row updates nothing.
                return "UPDATE OR ABORT `patient_sports_events` SET `dbId` = ?,`timestamp` = ?,`nearestBgValue` = ?,`steps` = ?,`date` = ?,`id` = ?,`pid` = ?,`type` = ?,`sportType` = ?,`sportTypeName` = ?,`synced` = ?,`transmitterId` = ?,`sessionId` = ?,`startTime` = ?,`addOrEditOrDelFlag` = ?,`dateStr` = ? WHERE `dbId` = ?";
            }

            @Override
            public void d(e.x.a.f.f_2 stmt, Object o) {
                PatientSportsEvent value = (PatientSportsEvent) o;
                stmt.c.bindLong(1, value.dbId);
                stmt.c.bindLong(2, value.timestamp);
                stmt.c.bindDouble(3, value.nearestBgValue);
                stmt.c.bindLong(4, value.steps);
                if (value.date == null) {
                    stmt.c.bindNull(5);
                } else {
                    stmt.c.bindString(5, value.date);
                }
                if (value.id == null) {
                    stmt.c.bindNull(6);
                } else {
                    stmt.c.bindString(6, value.id);
                }
                if (value.pid == null) {
                    stmt.c.bindNull(7);
                } else {
                    stmt.c.bindString(7, value.pid);
                }
                if (value.type == null) {
                    stmt.c.bindNull(8);
                } else {
                    stmt.c.bindString(8, value.type);
                }
                if (value.sportType == null) {
                    stmt.c.bindNull(9);
                } else {
                    stmt.c.bindString(9, value.sportType);
                }
                if (value.sportTypeName == null) {
                    stmt.c.bindNull(10);
                } else {
                    stmt.c.bindString(10, value.sportTypeName);
                }
                final int _tmp = value.synced ? 1 : 0;
                stmt.c.bindLong(11, _tmp);
                if (value.transmitterId == null) {
                    stmt.c.bindNull(12);
                } else {
                    stmt.c.bindString(12, value.transmitterId);
                }
                stmt.c.bindLong(13, value.sessionId);
                stmt.c.bindLong(14, value.startTime);
                stmt.c.bindLong(15, value.addOrEditOrDelFlag);
                if (value.dateStr == null) {
                    stmt.c.bindNull(16);
                } else {
                    stmt.c.bindString(16, value.dateStr);
                }
                // This binds the WHERE dbId, so it must stay in step with position 1 for the row
                // to be matched.
                stmt.c.bindLong(17, value.dbId);
            }
        };
        this.__preparedStmtOfMarkAllSynced = new e.v.n_2(__db) {
            @Override
            public String b() {
                // Only rows with synced=0 are touched, and rows already at 1 stay as they are.
                // markAllUnsynced below does the reverse.
                final String _query = "UPDATE patient_sports_events SET synced=1 where synced=0";
                return _query;
            }
        };
        this.__preparedStmtOfMarkAllUnsynced = new e.v.n_2(__db) {
            @Override
            public String b() {
                final String _query = "UPDATE patient_sports_events SET synced=0 where synced=1";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new e.v.n_2(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM patient_sports_events";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new e.v.n_2(__db) {
            @Override
            public String b() {
                // The single placeholder takes the dbId of the row to delete.
                final String _query = "DELETE FROM patient_sports_events  WHERE dbId= ?";
                return _query;
            }
        };
        this.database = this.__db;
        this.db = this.__db;
        this.insertionAdapter = this.__insertionAdapterOfPatientSportsEvent;
        this.deleteAllStatement = this.__preparedStmtOfDeleteAll;
    }

    @Override
    public void update(final PatientSportsEvent sportEvent) {
        // The check runs before beginTransaction, just as it does in markAllSynced,
        // markAllUnsynced and markSynced.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // setTransactionSuccessful is reached only if the update returns normally. If the
            // update throws, endTransaction in finally runs without that mark, and the transaction
            // is rolled back.
            __updateAdapterOfPatientSportsEvent.e(sportEvent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public io.reactivex.Observable<List<PatientSportsEvent>> getEventsAfter(long timestamp, String transmitterId, long startTime) {
        // A row must have a timestamp strictly greater than the argument, the same transmitterId
        // and startTime, and an addOrEditOrDelFlag other than 2. Results come oldest first. For
        // example, a timestamp of 1000 returns a row stamped 1001 but not one stamped 1000.
        final e.v.i_2 _statement = e.v.i_2.e("SELECT * FROM patient_sports_events WHERE timestamp > ? AND transmitterId = ? AND startTime = ? AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC",
                3);
        _statement.i(1, timestamp);
        // A null transmitterId is bound as NULL. Because transmitterId = NULL is never true in
        // SQL, the query then returns no rows.
        if (transmitterId == null) {
            _statement.m(2);
        } else {
            _statement.n(2, transmitterId);
        }
        _statement.i(3, startTime);
        // The SQL is run by SportsEventQuery.call, which reads __db from this DAO. Only the
        // patient_sports_events table name is passed alongside it.
        return e.v.l_2.a(__db, false, new String[]{"patient_sports_events"}, new SportsEventQuery(this, _statement));
    }

    @Override
    public void markAllSynced() {
        __db.assertNotSuspendingTransaction();
        final e.x.a.f.f_2 _stmt = __preparedStmtOfMarkAllSynced.a();
        __db.beginTransaction();
        try {
            _stmt.a();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The prepared statement is handed back only after __db.endTransaction(), and from inside finally,
            // so it is returned on both success and failure.
            __preparedStmtOfMarkAllSynced.c(_stmt);
        }
    }

    @Override
    public void markAllUnsynced() {
        __db.assertNotSuspendingTransaction();
        final e.x.a.f.f_2 _stmt = __preparedStmtOfMarkAllUnsynced.a();
        __db.beginTransaction();
        try {
            _stmt.a();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkAllUnsynced.c(_stmt);
        }
    }

    @Override
    public void markSynced(final List<String> eventIds) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        // Only rows still at synced=0 whose id is in the list are set to 1.
        _stringBuilder.append("UPDATE patient_sports_events SET synced=1 WHERE synced =0 AND id IN (");
        // One ? is appended per id, so three ids give IN (?,?,?), and the loop below fills
        // positions 1 to 3 in list order.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, eventIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled fresh on each call because the number of placeholders depends
        // on the size of the list.
        final e.x.a.f.f_2 _stmt = new e.x.a.f.f_2(__db.compileStatement(_sql));
        int _argIndex = 1;
        for (String _item : eventIds) {
            // A null id is bound as NULL. Since id IN (NULL) matches no row, that entry changes
            // nothing.
            if (_item == null) {
                _stmt.c.bindNull(_argIndex);
            } else {
                _stmt.c.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.a();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /** Deletes every row of patient_sports_events. */
    public void deleteAll() {
        // The prepared statement passed here is DELETE FROM patient_sports_events, which has no
        // WHERE clause.
        DaoStatements.execute(this.__db, this.__preparedStmtOfDeleteAll);
    }

    /** Deletes the rows whose server id is one of ids. */
    public void deleteByIds(List<?> ids) {
        DaoStatements.deleteByIds(this.__db, "patient_sports_events", ids);
    }

    /** Deletes the row of this dbId. */
    public void deleteByDbId(int dbId) {
        // The statement passed here has a single placeholder, for dbId.
        DaoStatements.execute(this.__db, this.__preparedStmtOfDeleteById, dbId);
    }
}
