/*
 * Stores and reads BgReading rows in the SQLite table bg_readings_table through a RoomDatabase.
 * The fixed writes are prepared as statement holders in the constructor, and each query is built
 * in its own method. Each write that this class runs itself sits between beginTransaction and
 * endTransaction, and success is marked only after the statement returns, so a thrown error leaves
 * nothing committed. Reads bind their filters, most of them scoping rows to one transmitterId and
 * startTime, then map each cursor row back into a BgReading, turning the 0/1 flag columns into
 * booleans. Blocking reads return a list or one reading directly. The observe methods pass the
 * same mapping as a Callable, either to the invalidation tracker's LiveData or to l_2.a, which
 * yields an RxJava Observable.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import e.v.b;
import e.v.c_2;
import e.v.i_2;
import e.v.l_2;
import e.v.n_2;
import e.x.a.f.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements BgReadingDao against one RoomDatabase. Every statement here names the same table, so
 * a schema change to bg_readings_table touches several places together: the INSERT and UPDATE
 * column lists, the bind indexes in both d overrides, and the column names looked up by every
 * query.
 */
public final class BgReadingDao2 implements BgReadingDao {
    /**
     * Holds the same RoomDatabase as database and is assigned as the constructor's last step. The
     * methods shown here reach the database through the database field, not through this one.
     */
    public final RoomDatabase db;

    /**
     * The database that every statement holder, transaction and query in this class goes through.
     * It is the constructor argument and, being final, is never reassigned.
     */
    public final RoomDatabase database;

    /**
     * Supplies the INSERT text and the 21-column binding used by insert. Its d override must bind
     * values in exactly the order the SQL lists the columns.
     */
    public final e.v.c_2 insertionAdapter;

    /**
     * Supplies the UPDATE text and binding used by j. It binds 22 values: the 21 column values
     * plus the time a second time for the WHERE clause.
     */
    public final e.v.b updateAdapter;

    /**
     * Holds the unconditional DELETE for the whole table. deleteAll passes this holder to
     * DaoStatements.execute.
     */
    public final e.v.n_2 deleteAllStatement;

    /**
     * Holds the fixed UPDATE that turns isSynced from 0 to 1 on all rows. markAllSynced calls a()
     * on it for a statement and later calls c() with that same statement.
     */
    public final e.v.n_2 markSyncedStatement;

    /**
     * Holds the mirror UPDATE that turns isSynced from 1 back to 0. markAllUnsynced uses it in the
     * same a() then c() order.
     */
    public final e.v.n_2 markUnsyncedStatement;

    /**
     * Holds the UPDATE that clears isWaitShow. clearWaitShow is its only user in this class.
     */
    public final e.v.n_2 clearWaitShowStatement;

    /**
     * Holds the parameterized trend UPDATE. Unlike the other four holders, its SQL has four
     * placeholders, which updateTrend fills before each run.
     */
    public final e.v.n_2 updateTrendStatement;

    /**
     * Builds each statement holder as an anonymous subclass whose b() returns the SQL text. No
     * query runs here; the holders only carry text and binding code for later calls.
     */
    public BgReadingDao2(RoomDatabase database) {
        this.database = database;
        // The INSERT uses OR ABORT. A row that breaks a table constraint therefore makes the
        // statement fail, and the transaction in insert rolls back, rather than the existing row
        // being replaced or the new one skipped.
        this.insertionAdapter = new c_2(database) {
            @Override
            public String b() {
                // The column order here fixes the bind indexes in d below: time is 1, trend is 12
                // and isGetInHistory is 21. The 21 question marks must match the 21 listed
                // columns.
                return "INSERT OR ABORT INTO `bg_readings_table`(`time`,`timeString`,`dateStr`,`value`,`id`,`byteArray`,`patientId`,`rawValue`,`sensorId`,`transmitterId`,`unitsOfMeasure`,`trend`,`sessionId`,`idWithinSession`,`readingCurrent`,`isCalibration`,`isSynced`,`startTime`,`isAbnormal`,`isWaitShow`,`isGetInHistory`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 statement, Object entity) {
                // The entity arrives as an Object and is cast, so passing anything other than a
                // BgReading throws ClassCastException before any value is bound.
                BgReading value = (BgReading) entity;
                statement.c.bindLong(1, value.time);
                // Each nullable String goes to bindNull when it is null, so the column stores SQL
                // NULL. Only non-null text ever reaches bindString.
                if (value.timeString == null) {
                    statement.c.bindNull(2);
                } else {
                    statement.c.bindString(2, value.timeString);
                }
                if (value.dateStr == null) {
                    statement.c.bindNull(3);
                } else {
                    statement.c.bindString(3, value.dateStr);
                }
                // Primitive fields cannot be null, so value, rawValue, trend and the other numbers
                // are bound directly with bindDouble or bindLong, with no null check.
                statement.c.bindDouble(4, value.value);
                if (value.id == null) {
                    statement.c.bindNull(5);
                } else {
                    statement.c.bindString(5, value.id);
                }
                if (value.byteArray == null) {
                    statement.c.bindNull(6);
                } else {
                    // byteArray is a String field and is stored as text through bindString, not as
                    // a blob.
                    statement.c.bindString(6, value.byteArray);
                }
                if (value.patientId == null) {
                    statement.c.bindNull(7);
                } else {
                    statement.c.bindString(7, value.patientId);
                }
                statement.c.bindLong(8, value.rawValue);
                if (value.sensorId == null) {
                    statement.c.bindNull(9);
                } else {
                    statement.c.bindString(9, value.sensorId);
                }
                if (value.transmitterId == null) {
                    statement.c.bindNull(10);
                } else {
                    statement.c.bindString(10, value.transmitterId);
                }
                if (value.unitsOfMeasure == null) {
                    statement.c.bindNull(11);
                } else {
                    statement.c.bindString(11, value.unitsOfMeasure);
                }
                statement.c.bindDouble(12, value.trend);
                statement.c.bindLong(13, value.sessionId);
                statement.c.bindLong(14, value.idWithinSession);
                statement.c.bindDouble(15, value.readingCurrent);
                final int _tmp;
                // Booleans are written as 1 or 0. The queries later filter on = 0 or = 1 and read
                // the flags back with != 0, and this binding never writes any other value.
                _tmp = value.isCalibration ? 1 : 0;
                statement.c.bindLong(16, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isSynced ? 1 : 0;
                statement.c.bindLong(17, _tmp_1);
                statement.c.bindLong(18, value.startTime);
                final int _tmp_2;
                _tmp_2 = value.isAbnormal ? 1 : 0;
                statement.c.bindLong(19, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isWaitShow ? 1 : 0;
                statement.c.bindLong(20, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isGetInHistory ? 1 : 0;
                statement.c.bindLong(21, _tmp_4);
            }
        };
        // The update adapter rewrites every column of the matching row. Fields left at their
        // defaults on the passed BgReading therefore overwrite the stored values instead of being
        // skipped.
        this.updateAdapter = new b(database) {
            @Override
            public String b() {
                // The row is found by time alone. For example, a reading with time 1700 rewrites
                // the row whose time is 1700; if no row has that time, the UPDATE matches no rows
                // and nothing changes.
                return "UPDATE OR ABORT `bg_readings_table` SET `time` = ?,`timeString` = ?,`dateStr` = ?,`value` = ?,`id` = ?,`byteArray` = ?,`patientId` = ?,`rawValue` = ?,`sensorId` = ?,`transmitterId` = ?,`unitsOfMeasure` = ?,`trend` = ?,`sessionId` = ?,`idWithinSession` = ?,`readingCurrent` = ?,`isCalibration` = ?,`isSynced` = ?,`startTime` = ?,`isAbnormal` = ?,`isWaitShow` = ?,`isGetInHistory` = ? WHERE `time` = ?";
            }

            @Override
            public void d(f_2 statement, Object entity) {
                BgReading value = (BgReading) entity;
                // Indexes 1 to 21 repeat the INSERT binding exactly. Only index 22, at the end, is
                // new.
                statement.c.bindLong(1, value.time);
                if (value.timeString == null) {
                    statement.c.bindNull(2);
                } else {
                    statement.c.bindString(2, value.timeString);
                }
                if (value.dateStr == null) {
                    statement.c.bindNull(3);
                } else {
                    statement.c.bindString(3, value.dateStr);
                }
                statement.c.bindDouble(4, value.value);
                if (value.id == null) {
                    statement.c.bindNull(5);
                } else {
                    statement.c.bindString(5, value.id);
                }
                if (value.byteArray == null) {
                    statement.c.bindNull(6);
                } else {
                    statement.c.bindString(6, value.byteArray);
                }
                if (value.patientId == null) {
                    statement.c.bindNull(7);
                } else {
                    statement.c.bindString(7, value.patientId);
                }
                statement.c.bindLong(8, value.rawValue);
                if (value.sensorId == null) {
                    statement.c.bindNull(9);
                } else {
                    statement.c.bindString(9, value.sensorId);
                }
                if (value.transmitterId == null) {
                    statement.c.bindNull(10);
                } else {
                    statement.c.bindString(10, value.transmitterId);
                }
                if (value.unitsOfMeasure == null) {
                    statement.c.bindNull(11);
                } else {
                    statement.c.bindString(11, value.unitsOfMeasure);
                }
                statement.c.bindDouble(12, value.trend);
                statement.c.bindLong(13, value.sessionId);
                statement.c.bindLong(14, value.idWithinSession);
                statement.c.bindDouble(15, value.readingCurrent);
                final int _tmp;
                _tmp = value.isCalibration ? 1 : 0;
                statement.c.bindLong(16, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isSynced ? 1 : 0;
                statement.c.bindLong(17, _tmp_1);
                statement.c.bindLong(18, value.startTime);
                final int _tmp_2;
                _tmp_2 = value.isAbnormal ? 1 : 0;
                statement.c.bindLong(19, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isWaitShow ? 1 : 0;
                statement.c.bindLong(20, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isGetInHistory ? 1 : 0;
                statement.c.bindLong(21, _tmp_4);
                // Index 22 fills WHERE time = ? with the same value.time bound at index 1, so the
                // key column is written back unchanged.
                statement.c.bindLong(22, value.time);
            }
        };
        // The delete holder's SQL has no WHERE clause and no placeholders, so it always clears the
        // whole table.
        this.deleteAllStatement = new n_2(database) {
            @Override
            public String b() {
                final String _query = "DELETE FROM bg_readings_table";
                return _query;
            }
        };
        new AtomicBoolean(false);
        // The WHERE isSynced = 0 clause limits the write to rows whose value actually changes.
        // Rows already at 1 are not touched.
        this.markSyncedStatement = new n_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE bg_readings_table SET isSynced=1 WHERE isSynced =0";
                return _query;
            }
        };
        // Reverses markSyncedStatement by turning rows at 1 into 0. Afterwards every row passes
        // the isSynced = 0 filter used by getUnsyncedReadings and getUnsyncedValidReadings,
        // subject to their other conditions.
        this.markUnsyncedStatement = new n_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE bg_readings_table SET isSynced=0 WHERE isSynced =1";
                return _query;
            }
        };
        // Only rows with isWaitShow = 1 are written. Afterwards every row passes the isWaitShow =
        // 0 filter used by getUnsyncedReadings and observeReadingsInRange.
        this.clearWaitShowStatement = new n_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE bg_readings_table SET isWaitShow=0 WHERE isWaitShow =1";
                return _query;
            }
        };
        // The four placeholders are, in order, the new trend, idWithinSession, transmitterId and
        // startTime, and updateTrend binds them at indexes 1 to 4 in that order. A row changes
        // only if all three key columns match.
        this.updateTrendStatement = new n_2(database) {
            @Override
            public String b() {
                final String _query = "UPDATE bg_readings_table SET trend = ? WHERE idWithinSession = ? AND transmitterId = ? AND startTime = ?";
                return _query;
            }
        };
        // db is assigned last, after all holders exist, and refers to the very same object as
        // database.
        this.db = this.database;
    }

    /**
     * Writes one reading and returns the long that insertionAdapter.f yields.
     * assertNotSuspendingTransaction runs first. setTransactionSuccessful is reached only if f
     * returns, and the finally block always ends the transaction. A failed insert, such as an OR
     * ABORT conflict, is therefore rolled back and its exception reaches the caller.
     */
    @Override
    public long insert(final BgReading bgReading) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long _result = this.insertionAdapter.f(bgReading);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Updates a list of readings inside one transaction wrapped around updateAdapter.f. If f
     * throws, setTransactionSuccessful is skipped, so writes already made on this database in that
     * transaction are rolled back by endTransaction in finally. Each reading is matched to a row
     * by its time, as the UPDATE text sets.
     */
    @Override
    public void j(final List<BgReading> bgReadings) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.f(bgReadings);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets isSynced to 1 on every row still at 0. The statement is obtained from the holder before
     * the transaction begins. Both the catch path and the normal path end the transaction first
     * and only then call c with the statement, so the holder gets it after the transaction is
     * closed on either outcome. The Throwable is rethrown unchanged.
     */
    @Override
    public void markAllSynced() {
        this.database.assertNotSuspendingTransaction();
        final f_2 _stmt = this.markSyncedStatement.a();
        this.database.beginTransaction();
        try {
            _stmt.a();
            this.database.setTransactionSuccessful();
        } catch (Throwable _error) {
            this.database.endTransaction();
            this.markSyncedStatement.c(_stmt);
            throw _error;
        }
        this.database.endTransaction();
        // unlock the shared statement if it is the cached one
        this.markSyncedStatement.c(_stmt);
    }

    /**
     * Follows the same flow as markAllSynced but drives every isSynced = 1 row back to 0. The
     * whole update runs in one transaction, so a failure leaves every row as it was.
     */
    @Override
    public void markAllUnsynced() {
        this.database.assertNotSuspendingTransaction();
        final f_2 _stmt = this.markUnsyncedStatement.a();
        this.database.beginTransaction();
        try {
            _stmt.a();
            this.database.setTransactionSuccessful();
        } catch (Throwable _error) {
            this.database.endTransaction();
            this.markUnsyncedStatement.c(_stmt);
            throw _error;
        }
        this.database.endTransaction();
        this.markUnsyncedStatement.c(_stmt);
    }

    /**
     * Marks the listed rows as synced in one statement, written only to rows still at isSynced =
     * 0. The placeholder count depends on ids.size(), so the SQL is built and compiled on every
     * call instead of being held in a field. For ids a, b, c the text ends in id IN (?,?,?) and a,
     * b, c are bound at 1, 2, 3. An empty list yields id IN (), which SQLite accepts and which
     * matches no row.
     */
    @Override
    public void n(final List<String> ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE bg_readings_table SET isSynced=1 WHERE isSynced =0 AND id IN (");
        // _inputSize must agree with the loop below. Each element of ids, nulls included, uses
        // exactly one index, so the number of placeholders and the number of bound values stay
        // equal.
        final int _inputSize = ids.size();
        // appends one placeholder per id
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled straight from the database and wrapped, not taken from a
        // holder. That is why nothing in this method passes it to a holder's c().
        final f_2 _stmt = new e.x.a.f.f_2(this.database.compileStatement(_sql));
        int _argIndex = 1;
        for (String _item : ids) {
            // A null id is bound with bindNull. SQL NULL never compares equal, so that placeholder
            // matches no row, while the other ids still apply.
            if (_item == null) {
                _stmt.c.bindNull(_argIndex);
            } else {
                _stmt.c.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding finishes before the transaction starts. Only the execution sits between
        // beginTransaction and endTransaction.
        this.database.beginTransaction();
        try {
            _stmt.a();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes a new trend to the rows identified by idWithinSession, transmitterId and startTime.
     * The parameter timeMills is compared with the startTime column, not with time. For trend 1.5,
     * idWithinSession 42, transmitter T and startTime 9000, only rows holding 42, T and 9000
     * together get trend 1.5.
     */
    @Override
    public void updateTrend(final double trend, final int idWithinSession,
                  final String transmitterId, final long timeMills) {
        this.database.assertNotSuspendingTransaction();
        // The statement comes from the holder and is rebound on every call. All four positions are
        // set before use on either branch, so no argument from an earlier call carries over.
        final f_2 _stmt = this.updateTrendStatement.a();
        _stmt.c.bindDouble(1, trend);
        _stmt.c.bindLong(2, idWithinSession);
        // A null transmitterId is bound as SQL NULL. transmitterId = NULL is never true, so the
        // call then updates no rows.
        if (transmitterId == null) {
            _stmt.c.bindNull(3);
        } else {
            _stmt.c.bindString(3, transmitterId);
        }
        _stmt.c.bindLong(4, timeMills);
        this.database.beginTransaction();
        try {
            _stmt.a();
            this.database.setTransactionSuccessful();
        } finally {
            // Unlike the three bulk flag updates, this method uses finally, so endTransaction and
            // then c run in that order whether or not the update threw.
            this.database.endTransaction();
            this.updateTrendStatement.c(_stmt);
        }
    }

    /**
     * Resets isWaitShow to 0 on every row that has it at 1, in its own transaction. It follows the
     * same order as markAllSynced: obtain the statement, execute, end the transaction, then call
     * c. Rows held back by isWaitShow = 1 then become visible to getUnsyncedReadings and
     * observeReadingsInRange.
     */
    @Override
    public void clearWaitShow() {
        this.database.assertNotSuspendingTransaction();
        final f_2 _stmt = this.clearWaitShowStatement.a();
        this.database.beginTransaction();
        try {
            _stmt.a();
            this.database.setTransactionSuccessful();
        } catch (Throwable _error) {
            this.database.endTransaction();
            this.clearWaitShowStatement.c(_stmt);
            throw _error;
        }
        this.database.endTransaction();
        this.clearWaitShowStatement.c(_stmt);
    }

    /**
     * Returns a LiveData over non-calibration readings with value above 0 for one transmitter and
     * startTime. Both time bounds are inclusive, so fromTime 100 and toTime 200 keep readings at
     * 100 and at 200. The statement is created and bound once, here, and the tracker's LiveData
     * reruns the callable when bg_readings_table is reported changed while the LiveData is
     * observed. Rows come back in no declared order, since the SQL has no ORDER BY.
     */
    @Override
    public LiveData<List<BgReading>> observeValidReadings(final long fromTime, final long toTime,
                                       final String transmitterId, final long startTime) {
        final String _sql = "SELECT * from bg_readings_table WHERE time >= ? AND time <= ? AND isCalibration = 0 AND value > 0 AND transmitterId = ? AND startTime = ?";
        // i_2.e is given the SQL with the count 4, matching the four ? in the text. The fixed
        // _argIndex assignments below fill positions 1 to 4 in SQL order.
        final i_2 _statement = i_2.e(_sql, 4);
        int _argIndex = 1;
        _statement.i(_argIndex, fromTime);
        _argIndex = 2;
        _statement.i(_argIndex, toTime);
        _argIndex = 3;
        if (transmitterId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.n(_argIndex, transmitterId);
        }
        _argIndex = 4;
        _statement.i(_argIndex, startTime);
        // The table array names the one table the tracker watches. false as the second argument
        // means the callable is not run inside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"bg_readings_table"}, false, new Callable<List<BgReading>>() {
            @Override
            public List<BgReading> call() throws Exception {
                // Each run of call() opens its own cursor with e.v.q.b.b on the database and the
                // captured statement, and closes it again. All runs read the same bound arguments.
                final Cursor _cursor = e.v.q.b.b(database, _statement, false);
                try {
                    // Column indexes are looked up by name once per run, before the row loop. The
                    // loop then reads by position, so the order of the SELECT * columns does not
                    // matter.
                    final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
                    final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
                    final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
                    final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
                    final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
                    final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
                    final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
                    final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
                    final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
                    final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
                    final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
                    final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
                    final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
                    final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
                    final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
                    final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
                    final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
                    final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
                    final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
                    final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
                    final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
                    // The list is presized to the row count. With no matching rows the loop never
                    // runs, and an empty list, not null, is returned.
                    final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BgReading _item;
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        final double _tmpValue;
                        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                        // Only time and value go into the BgReading constructor. Every other
                        // column is copied onto the public fields afterwards.
                        _item = new BgReading(_tmpTime, _tmpValue);
                        final String _tmpTimeString;
                        _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                        _item.timeString = _tmpTimeString;
                        final String _tmpDateStr;
                        _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                        _item.dateStr = _tmpDateStr;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpByteArray;
                        _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                        _item.byteArray = _tmpByteArray;
                        final String _tmpPatientId;
                        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                        _item.patientId = _tmpPatientId;
                        final int _tmpRawValue;
                        _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                        _item.rawValue = _tmpRawValue;
                        final String _tmpSensorId;
                        _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                        _item.sensorId = _tmpSensorId;
                        final String _tmpTransmitterId;
                        _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                        _item.transmitterId = _tmpTransmitterId;
                        final String _tmpUnitsOfMeasure;
                        _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                        _item.unitsOfMeasure = _tmpUnitsOfMeasure;
                        final double _tmpTrend;
                        _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                        _item.trend = _tmpTrend;
                        final int _tmpSessionId;
                        _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                        _item.sessionId = _tmpSessionId;
                        final int _tmpIdWithinSession;
                        _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                        _item.idWithinSession = _tmpIdWithinSession;
                        final double _tmpReadingCurrent;
                        _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                        _item.readingCurrent = _tmpReadingCurrent;
                        final boolean _tmpIsCalibration;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                        // Any non-zero integer reads back as true, while the binders in this class
                        // only ever write 1 or 0.
                        _tmpIsCalibration = _tmp != 0;
                        _item.isCalibration = _tmpIsCalibration;
                        final boolean _tmpIsSynced;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                        _tmpIsSynced = _tmp_1 != 0;
                        _item.isSynced = _tmpIsSynced;
                        final long _tmpStartTime;
                        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                        _item.startTime = _tmpStartTime;
                        final boolean _tmpIsAbnormal;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                        _tmpIsAbnormal = _tmp_2 != 0;
                        _item.isAbnormal = _tmpIsAbnormal;
                        final boolean _tmpIsWaitShow;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                        _tmpIsWaitShow = _tmp_3 != 0;
                        _item.isWaitShow = _tmpIsWaitShow;
                        final boolean _tmpIsGetInHistory;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                        _tmpIsGetInHistory = _tmp_4 != 0;
                        _item.isGetInHistory = _tmpIsGetInHistory;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor in finally releases it even when a column read throws,
                    // before the exception leaves call().
                    _cursor.close();
                }
            }

            // releases the query once the observer is garbage collected
            @Override
            public void finalize() {
                _statement.p();
            }
        });
    }

    /**
     * Emits, through the Observable returned by l_2.a, the calibration rows for one transmitter
     * and startTime whose time is strictly after timeMills, oldest first. For timeMills 500, a
     * calibration at 500 is left out and one at 501 is the first element. The three arguments are
     * bound once, here, before the Callable is built.
     */
    @Override
    public io.reactivex.Observable<List<BgReading>> observeCalibrationsAfter(final long timeMills,
                                                                   final String transmitterId, final long startTime) {
        // The SQL and the count 3 go to i_2.e together. Positions 1, 2 and 3 are then filled with
        // timeMills, transmitterId and startTime.
        final i_2 _statement = i_2.e("SELECT * from bg_readings_table WHERE isCalibration = 1 AND time > ? AND transmitterId = ? AND startTime = ? ORDER BY time ASC", 3);
        _statement.i(1, timeMills);
        if (transmitterId == null) {
            _statement.m(2);
        } else {
            _statement.n(2, transmitterId);
        }
        _statement.i(3, startTime);
        // false and the single table name are passed along with the Callable. call() is where the
        // rows are read and mapped, using the statement captured from this method.
        return l_2.a(this.database, false, new String[]{"bg_readings_table"}, new Callable<List<BgReading>>() {
            @Override
            public List<BgReading> call() throws Exception {
                // Each call() opens a fresh cursor on the captured statement and closes it in its
                // own finally. The statement itself is left for finalize.
                final Cursor _cursor = e.v.q.b.b(database, _statement, false);
                try {
                    final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
                    final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
                    final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
                    final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
                    final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
                    final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
                    final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
                    final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
                    final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
                    final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
                    final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
                    final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
                    final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
                    final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
                    final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
                    final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
                    final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
                    final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
                    final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
                    final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
                    final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
                    // Rows are appended in cursor order, so the ORDER BY time ASC in the SQL
                    // carries through and the list runs oldest first.
                    final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BgReading _item;
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        final double _tmpValue;
                        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                        _item = new BgReading(_tmpTime, _tmpValue);
                        final String _tmpTimeString;
                        _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                        _item.timeString = _tmpTimeString;
                        final String _tmpDateStr;
                        _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                        _item.dateStr = _tmpDateStr;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpByteArray;
                        _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                        _item.byteArray = _tmpByteArray;
                        final String _tmpPatientId;
                        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                        _item.patientId = _tmpPatientId;
                        final int _tmpRawValue;
                        _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                        _item.rawValue = _tmpRawValue;
                        final String _tmpSensorId;
                        _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                        _item.sensorId = _tmpSensorId;
                        final String _tmpTransmitterId;
                        _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                        _item.transmitterId = _tmpTransmitterId;
                        final String _tmpUnitsOfMeasure;
                        _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                        _item.unitsOfMeasure = _tmpUnitsOfMeasure;
                        final double _tmpTrend;
                        _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                        _item.trend = _tmpTrend;
                        final int _tmpSessionId;
                        _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                        _item.sessionId = _tmpSessionId;
                        final int _tmpIdWithinSession;
                        _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                        _item.idWithinSession = _tmpIdWithinSession;
                        final double _tmpReadingCurrent;
                        _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                        _item.readingCurrent = _tmpReadingCurrent;
                        final boolean _tmpIsCalibration;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                        _tmpIsCalibration = _tmp != 0;
                        _item.isCalibration = _tmpIsCalibration;
                        final boolean _tmpIsSynced;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                        _tmpIsSynced = _tmp_1 != 0;
                        _item.isSynced = _tmpIsSynced;
                        final long _tmpStartTime;
                        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                        _item.startTime = _tmpStartTime;
                        final boolean _tmpIsAbnormal;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                        _tmpIsAbnormal = _tmp_2 != 0;
                        _item.isAbnormal = _tmpIsAbnormal;
                        final boolean _tmpIsWaitShow;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                        _tmpIsWaitShow = _tmp_3 != 0;
                        _item.isWaitShow = _tmpIsWaitShow;
                        final boolean _tmpIsGetInHistory;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                        _tmpIsGetInHistory = _tmp_4 != 0;
                        _item.isGetInHistory = _tmpIsGetInHistory;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // call() never calls p() on the statement, so every run sees the same three bound
            // values. p() is reached only when this Callable is finalized by the garbage
            // collector, at a time the JVM chooses.
            @Override
            public void finalize() {
                _statement.p();
            }
        });
    }

    /**
     * Blocking read of every row with isSynced = 0 and isWaitShow = 0, across all transmitters and
     * sessions, calibrations included, with no ORDER BY. Nothing is bound, hence the argument
     * count of 0. The finally block closes the cursor and then calls p() on the statement, so both
     * happen even if mapping throws.
     */
    @Override
    public List<BgReading> getUnsyncedReadings() {
        final String _sql = "SELECT * FROM bg_readings_table WHERE  isSynced=0 AND isWaitShow = 0";
        final i_2 _statement = i_2.e(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = e.v.q.b.b(database, _statement, false);
        try {
            final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
            final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
            final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
            final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
            final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
            final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
            final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
            final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
            final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
            final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
            final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
            final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
            final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
            final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
            final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
            final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
            // An empty table, or one where every row is synced or held back by isWaitShow, gives
            // an empty list.
            final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BgReading _item;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpValue;
                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                // time and value are read first because the constructor needs them. The order of
                // the remaining field copies has no effect on the result.
                _item = new BgReading(_tmpTime, _tmpValue);
                final String _tmpTimeString;
                _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                _item.timeString = _tmpTimeString;
                final String _tmpDateStr;
                _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                _item.dateStr = _tmpDateStr;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpByteArray;
                _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                _item.byteArray = _tmpByteArray;
                final String _tmpPatientId;
                _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                _item.patientId = _tmpPatientId;
                final int _tmpRawValue;
                _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                _item.rawValue = _tmpRawValue;
                final String _tmpSensorId;
                _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                _item.sensorId = _tmpSensorId;
                final String _tmpTransmitterId;
                _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.transmitterId = _tmpTransmitterId;
                final String _tmpUnitsOfMeasure;
                _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                _item.unitsOfMeasure = _tmpUnitsOfMeasure;
                final double _tmpTrend;
                _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                _item.trend = _tmpTrend;
                final int _tmpSessionId;
                _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.sessionId = _tmpSessionId;
                final int _tmpIdWithinSession;
                _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                _item.idWithinSession = _tmpIdWithinSession;
                final double _tmpReadingCurrent;
                _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                _item.readingCurrent = _tmpReadingCurrent;
                final boolean _tmpIsCalibration;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                _tmpIsCalibration = _tmp != 0;
                _item.isCalibration = _tmpIsCalibration;
                final boolean _tmpIsSynced;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp_1 != 0;
                _item.isSynced = _tmpIsSynced;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final boolean _tmpIsAbnormal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                _tmpIsAbnormal = _tmp_2 != 0;
                _item.isAbnormal = _tmpIsAbnormal;
                final boolean _tmpIsWaitShow;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                _tmpIsWaitShow = _tmp_3 != 0;
                _item.isWaitShow = _tmpIsWaitShow;
                final boolean _tmpIsGetInHistory;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                _tmpIsGetInHistory = _tmp_4 != 0;
                _item.isGetInHistory = _tmpIsGetInHistory;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.p();
        }
    }

    /**
     * Returns calibration rows for one transmitter and startTime whose time lies strictly between
     * fromTime and toTime, oldest first. With fromTime 100 and toTime 200, the rows at 100 and 200
     * are excluded and 101 through 199 are kept, unlike observeValidReadings, whose bounds are
     * inclusive. If toTime is at most fromTime + 1, no whole-number time fits and the list is
     * empty.
     */
    @Override
    public List<BgReading> d(final long fromTime,
                                                           final long toTime, final String transmitterId, final long startTime) {
        final String _sql = "SELECT * from bg_readings_table WHERE isCalibration = 1 AND time > ? AND time < ? AND transmitterId = ? AND startTime = ? ORDER BY time ASC";
        final i_2 _statement = i_2.e(_sql, 4);
        int _argIndex = 1;
        _statement.i(_argIndex, fromTime);
        _argIndex = 2;
        _statement.i(_argIndex, toTime);
        _argIndex = 3;
        if (transmitterId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.n(_argIndex, transmitterId);
        }
        _argIndex = 4;
        _statement.i(_argIndex, startTime);
        // The assertion runs after binding but before the cursor opens. Binding only fills the
        // local statement and touches no database state.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = e.v.q.b.b(database, _statement, false);
        try {
            final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
            final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
            final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
            final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
            final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
            final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
            final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
            final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
            final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
            final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
            final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
            final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
            final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
            final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
            final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
            final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
            // Rows arrive oldest first from ORDER BY time ASC and are appended in that order.
            final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BgReading _item;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpValue;
                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                _item = new BgReading(_tmpTime, _tmpValue);
                final String _tmpTimeString;
                _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                _item.timeString = _tmpTimeString;
                final String _tmpDateStr;
                _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                _item.dateStr = _tmpDateStr;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpByteArray;
                _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                _item.byteArray = _tmpByteArray;
                final String _tmpPatientId;
                _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                _item.patientId = _tmpPatientId;
                final int _tmpRawValue;
                _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                _item.rawValue = _tmpRawValue;
                final String _tmpSensorId;
                _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                _item.sensorId = _tmpSensorId;
                final String _tmpTransmitterId;
                _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.transmitterId = _tmpTransmitterId;
                final String _tmpUnitsOfMeasure;
                _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                _item.unitsOfMeasure = _tmpUnitsOfMeasure;
                final double _tmpTrend;
                _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                _item.trend = _tmpTrend;
                final int _tmpSessionId;
                _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.sessionId = _tmpSessionId;
                final int _tmpIdWithinSession;
                _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                _item.idWithinSession = _tmpIdWithinSession;
                final double _tmpReadingCurrent;
                _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                _item.readingCurrent = _tmpReadingCurrent;
                final boolean _tmpIsCalibration;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                _tmpIsCalibration = _tmp != 0;
                _item.isCalibration = _tmpIsCalibration;
                final boolean _tmpIsSynced;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp_1 != 0;
                _item.isSynced = _tmpIsSynced;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final boolean _tmpIsAbnormal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                _tmpIsAbnormal = _tmp_2 != 0;
                _item.isAbnormal = _tmpIsAbnormal;
                final boolean _tmpIsWaitShow;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                _tmpIsWaitShow = _tmp_3 != 0;
                _item.isWaitShow = _tmpIsWaitShow;
                final boolean _tmpIsGetInHistory;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                _tmpIsGetInHistory = _tmp_4 != 0;
                _item.isGetInHistory = _tmpIsGetInHistory;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is local to this call and not captured by any Callable, unlike in the
            // observe methods. It is therefore finished with here, right after the cursor closes.
            _statement.p();
        }
    }

    /**
     * Blocking read of unsynced rows with value above 0 for one transmitter and startTime. Unlike
     * getUnsyncedReadings, it does not check isWaitShow and does not exclude calibrations, so
     * held-back rows and calibration rows with a positive value are both returned. Row order is
     * not fixed by the SQL.
     */
    @Override
    public List<BgReading> getUnsyncedValidReadings(final String transmitterId, final long startTime) {
        final String _sql = "SELECT * FROM bg_readings_table WHERE isSynced = 0 AND value>0 AND transmitterId = ? AND startTime = ?";
        final i_2 _statement = i_2.e(_sql, 2);
        int _argIndex = 1;
        if (transmitterId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.n(_argIndex, transmitterId);
        }
        _argIndex = 2;
        _statement.i(_argIndex, startTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = e.v.q.b.b(database, _statement, false);
        try {
            final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
            final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
            final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
            final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
            final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
            final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
            final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
            final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
            final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
            final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
            final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
            final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
            final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
            final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
            final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
            final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
            // Unsynced rows whose value is 0 or below are removed by value>0 in the SQL, so none
            // of them reach this list.
            final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BgReading _item;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpValue;
                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                _item = new BgReading(_tmpTime, _tmpValue);
                final String _tmpTimeString;
                _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                _item.timeString = _tmpTimeString;
                final String _tmpDateStr;
                _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                _item.dateStr = _tmpDateStr;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpByteArray;
                _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                _item.byteArray = _tmpByteArray;
                final String _tmpPatientId;
                _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                _item.patientId = _tmpPatientId;
                final int _tmpRawValue;
                _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                _item.rawValue = _tmpRawValue;
                final String _tmpSensorId;
                _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                _item.sensorId = _tmpSensorId;
                final String _tmpTransmitterId;
                _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.transmitterId = _tmpTransmitterId;
                final String _tmpUnitsOfMeasure;
                _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                _item.unitsOfMeasure = _tmpUnitsOfMeasure;
                final double _tmpTrend;
                _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                _item.trend = _tmpTrend;
                final int _tmpSessionId;
                _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.sessionId = _tmpSessionId;
                final int _tmpIdWithinSession;
                _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                _item.idWithinSession = _tmpIdWithinSession;
                final double _tmpReadingCurrent;
                _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                _item.readingCurrent = _tmpReadingCurrent;
                final boolean _tmpIsCalibration;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                _tmpIsCalibration = _tmp != 0;
                _item.isCalibration = _tmpIsCalibration;
                final boolean _tmpIsSynced;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp_1 != 0;
                _item.isSynced = _tmpIsSynced;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final boolean _tmpIsAbnormal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                _tmpIsAbnormal = _tmp_2 != 0;
                _item.isAbnormal = _tmpIsAbnormal;
                final boolean _tmpIsWaitShow;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                _tmpIsWaitShow = _tmp_3 != 0;
                _item.isWaitShow = _tmpIsWaitShow;
                final boolean _tmpIsGetInHistory;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                _tmpIsGetInHistory = _tmp_4 != 0;
                _item.isGetInHistory = _tmpIsGetInHistory;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.p();
        }
    }

    /**
     * Emits non-calibration readings not held back by isWaitShow, for one transmitter and
     * startTime, whose value and time both lie strictly inside the given bounds, oldest first.
     * With lower 70 and bgHigh 180, readings of exactly 70 or 180 are excluded and 70.1 is kept.
     * The six values are bound once, here, in SQL order, and the Callable reuses them on each run.
     */
    @Override
    public io.reactivex.Observable<List<BgReading>> observeReadingsInRange(final double lower,
                                                                    final double bgHigh, final long fromTime,
                                                                    final long toTime, final String transmitterId, final long startTime) {
        final String _sql = "SELECT * from bg_readings_table WHERE isCalibration = 0 AND value > ?  AND value < ? AND time > ? AND time < ? AND transmitterId = ? AND startTime = ? AND isWaitShow = 0 ORDER BY time ASC";
        final i_2 _statement = i_2.e(_sql, 6);
        int _argIndex = 1;
        // lower and bgHigh fill the two value placeholders, and fromTime and toTime fill positions
        // 3 and 4. A caller that swaps two arguments silently changes which bound is which, with
        // no error raised.
        _statement.h(_argIndex, lower);
        _argIndex = 2;
        _statement.h(_argIndex, bgHigh);
        _argIndex = 3;
        _statement.i(_argIndex, fromTime);
        _argIndex = 4;
        _statement.i(_argIndex, toTime);
        _argIndex = 5;
        if (transmitterId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.n(_argIndex, transmitterId);
        }
        _argIndex = 6;
        _statement.i(_argIndex, startTime);
        // Only bg_readings_table is named, matching the single table in the SELECT.
        return l_2.a(this.database, false, new String[]{"bg_readings_table"}, new Callable<List<BgReading>>() {
            @Override
            public List<BgReading> call() throws Exception {
                // As in the other observe methods, each run opens and closes its own cursor over
                // the six values bound above.
                final Cursor _cursor = e.v.q.b.b(database, _statement, false);
                try {
                    final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
                    final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
                    final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
                    final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
                    final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
                    final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
                    final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
                    final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
                    final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
                    final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
                    final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
                    final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
                    final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
                    final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
                    final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
                    final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
                    final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
                    final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
                    final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
                    final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
                    final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
                    // A window with no qualifying readings yields an empty list for that emission,
                    // not null.
                    final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BgReading _item;
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        final double _tmpValue;
                        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                        _item = new BgReading(_tmpTime, _tmpValue);
                        final String _tmpTimeString;
                        _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                        _item.timeString = _tmpTimeString;
                        final String _tmpDateStr;
                        _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                        _item.dateStr = _tmpDateStr;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpByteArray;
                        _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                        _item.byteArray = _tmpByteArray;
                        final String _tmpPatientId;
                        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                        _item.patientId = _tmpPatientId;
                        final int _tmpRawValue;
                        _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                        _item.rawValue = _tmpRawValue;
                        final String _tmpSensorId;
                        _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                        _item.sensorId = _tmpSensorId;
                        final String _tmpTransmitterId;
                        _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                        _item.transmitterId = _tmpTransmitterId;
                        final String _tmpUnitsOfMeasure;
                        _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                        _item.unitsOfMeasure = _tmpUnitsOfMeasure;
                        final double _tmpTrend;
                        _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                        _item.trend = _tmpTrend;
                        final int _tmpSessionId;
                        _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                        _item.sessionId = _tmpSessionId;
                        final int _tmpIdWithinSession;
                        _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                        _item.idWithinSession = _tmpIdWithinSession;
                        final double _tmpReadingCurrent;
                        _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                        _item.readingCurrent = _tmpReadingCurrent;
                        final boolean _tmpIsCalibration;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                        _tmpIsCalibration = _tmp != 0;
                        _item.isCalibration = _tmpIsCalibration;
                        final boolean _tmpIsSynced;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                        _tmpIsSynced = _tmp_1 != 0;
                        _item.isSynced = _tmpIsSynced;
                        final long _tmpStartTime;
                        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                        _item.startTime = _tmpStartTime;
                        final boolean _tmpIsAbnormal;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                        _tmpIsAbnormal = _tmp_2 != 0;
                        _item.isAbnormal = _tmpIsAbnormal;
                        final boolean _tmpIsWaitShow;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                        _tmpIsWaitShow = _tmp_3 != 0;
                        _item.isWaitShow = _tmpIsWaitShow;
                        final boolean _tmpIsGetInHistory;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                        _tmpIsGetInHistory = _tmp_4 != 0;
                        _item.isGetInHistory = _tmpIsGetInHistory;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Finalization is the only point where p() is called on this six-value statement,
            // because call() reuses the statement on every run.
            @Override
            public void finalize() {
                _statement.p();
            }
        });
    }

    /**
     * Returns up to num non-calibration readings for one transmitter and startTime, newest first.
     * With num 3 and five matching rows at times 10 to 50, the list holds 50, 40, 30. num 0 gives
     * an empty list, and in SQLite a negative LIMIT sets no upper bound, so every matching row
     * comes back.
     */
    @Override
    public List<BgReading> getLatestReadings(final int num,
                                                           final String transmitterId, final long startTime) {
        // LIMIT takes its value from a placeholder, so num is bound at position 3 like any other
        // argument instead of being spliced into the text.
        final String _sql = "SELECT * from bg_readings_table WHERE isCalibration = 0 AND transmitterId = ? AND startTime = ? ORDER BY time DESC LIMIT ?";
        final i_2 _statement = i_2.e(_sql, 3);
        int _argIndex = 1;
        if (transmitterId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.n(_argIndex, transmitterId);
        }
        _argIndex = 2;
        _statement.i(_argIndex, startTime);
        _argIndex = 3;
        _statement.i(_argIndex, num);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = e.v.q.b.b(database, _statement, false);
        try {
            final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
            final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
            final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
            final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
            final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
            final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
            final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
            final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
            final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
            final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
            final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
            final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
            final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
            final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
            final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
            final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
            // The presize uses the cursor count, which the LIMIT has already capped at num.
            final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BgReading _item;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpValue;
                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                _item = new BgReading(_tmpTime, _tmpValue);
                final String _tmpTimeString;
                _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                _item.timeString = _tmpTimeString;
                final String _tmpDateStr;
                _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                _item.dateStr = _tmpDateStr;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpByteArray;
                _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                _item.byteArray = _tmpByteArray;
                final String _tmpPatientId;
                _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                _item.patientId = _tmpPatientId;
                final int _tmpRawValue;
                _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                _item.rawValue = _tmpRawValue;
                final String _tmpSensorId;
                _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                _item.sensorId = _tmpSensorId;
                final String _tmpTransmitterId;
                _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.transmitterId = _tmpTransmitterId;
                final String _tmpUnitsOfMeasure;
                _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                _item.unitsOfMeasure = _tmpUnitsOfMeasure;
                final double _tmpTrend;
                _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                _item.trend = _tmpTrend;
                final int _tmpSessionId;
                _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.sessionId = _tmpSessionId;
                final int _tmpIdWithinSession;
                _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                _item.idWithinSession = _tmpIdWithinSession;
                final double _tmpReadingCurrent;
                _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                _item.readingCurrent = _tmpReadingCurrent;
                final boolean _tmpIsCalibration;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                _tmpIsCalibration = _tmp != 0;
                _item.isCalibration = _tmpIsCalibration;
                final boolean _tmpIsSynced;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp_1 != 0;
                _item.isSynced = _tmpIsSynced;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final boolean _tmpIsAbnormal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                _tmpIsAbnormal = _tmp_2 != 0;
                _item.isAbnormal = _tmpIsAbnormal;
                final boolean _tmpIsWaitShow;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                _tmpIsWaitShow = _tmp_3 != 0;
                _item.isWaitShow = _tmpIsWaitShow;
                final boolean _tmpIsGetInHistory;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                _tmpIsGetInHistory = _tmp_4 != 0;
                _item.isGetInHistory = _tmpIsGetInHistory;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.p();
        }
    }

    /**
     * Returns the single newest non-calibration reading for one transmitter and startTime, or null
     * when none match. ORDER BY time DESC with LIMIT 1 picks the reading, and moveToFirst decides
     * between the two outcomes.
     */
    @Override
    public BgReading getLatestReading(final String transmitterId, final long startTime) {
        // The limit is written into the text as 1, so only two values are bound here.
        final String _sql = "SELECT * from bg_readings_table WHERE isCalibration = 0 AND transmitterId = ? AND startTime = ? ORDER BY time DESC LIMIT 1";
        final i_2 _statement = i_2.e(_sql, 2);
        int _argIndex = 1;
        if (transmitterId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.n(_argIndex, transmitterId);
        }
        _argIndex = 2;
        _statement.i(_argIndex, startTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = e.v.q.b.b(database, _statement, false);
        try {
            final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
            final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
            final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
            final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
            final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
            final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
            final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
            final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
            final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
            final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
            final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
            final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
            final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
            final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
            final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
            final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
            final BgReading _result;
            // moveToFirst returns false on an empty result, which sends control to the null
            // branch. Otherwise only the first row is read, and LIMIT 1 makes it the only one.
            if (_cursor.moveToFirst()) {
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpValue;
                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                _result = new BgReading(_tmpTime, _tmpValue);
                final String _tmpTimeString;
                _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                _result.timeString = _tmpTimeString;
                final String _tmpDateStr;
                _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                _result.dateStr = _tmpDateStr;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpByteArray;
                _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                _result.byteArray = _tmpByteArray;
                final String _tmpPatientId;
                _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                _result.patientId = _tmpPatientId;
                final int _tmpRawValue;
                _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                _result.rawValue = _tmpRawValue;
                final String _tmpSensorId;
                _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                _result.sensorId = _tmpSensorId;
                final String _tmpTransmitterId;
                _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _result.transmitterId = _tmpTransmitterId;
                final String _tmpUnitsOfMeasure;
                _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                _result.unitsOfMeasure = _tmpUnitsOfMeasure;
                final double _tmpTrend;
                _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                _result.trend = _tmpTrend;
                final int _tmpSessionId;
                _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _result.sessionId = _tmpSessionId;
                final int _tmpIdWithinSession;
                _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                _result.idWithinSession = _tmpIdWithinSession;
                final double _tmpReadingCurrent;
                _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                _result.readingCurrent = _tmpReadingCurrent;
                final boolean _tmpIsCalibration;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                _tmpIsCalibration = _tmp != 0;
                _result.isCalibration = _tmpIsCalibration;
                final boolean _tmpIsSynced;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp_1 != 0;
                _result.isSynced = _tmpIsSynced;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.startTime = _tmpStartTime;
                final boolean _tmpIsAbnormal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                _tmpIsAbnormal = _tmp_2 != 0;
                _result.isAbnormal = _tmpIsAbnormal;
                final boolean _tmpIsWaitShow;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                _tmpIsWaitShow = _tmp_3 != 0;
                _result.isWaitShow = _tmpIsWaitShow;
                final boolean _tmpIsGetInHistory;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                _tmpIsGetInHistory = _tmp_4 != 0;
                _result.isGetInHistory = _tmpIsGetInHistory;
            } else {
                // Callers must handle null here. It is the normal result for a transmitter and
                // startTime with no stored non-calibration readings.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.p();
        }
    }

    /**
     * Returns every row, calibrations included, whose idWithinSession equals the sessionID
     * argument and whose transmitterId and startTime match, with no ORDER BY. The argument is
     * compared with idWithinSession, not with the sessionId column, so sessionID 7 finds rows with
     * idWithinSession 7 whatever their sessionId.
     */
    @Override
    public List<BgReading> h(final int sessionID,
                                                           final String transmitterId, final long startTime) {
        final String _sql = "SELECT * from bg_readings_table WHERE idWithinSession = ? AND transmitterId = ? AND startTime = ?";
        final i_2 _statement = i_2.e(_sql, 3);
        int _argIndex = 1;
        _statement.i(_argIndex, sessionID);
        _argIndex = 2;
        if (transmitterId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.n(_argIndex, transmitterId);
        }
        _argIndex = 3;
        _statement.i(_argIndex, startTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = e.v.q.b.b(database, _statement, false);
        try {
            final int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
            final int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
            final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            final int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
            final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            final int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
            final int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
            final int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
            final int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
            final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            final int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
            final int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
            final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            final int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
            final int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
            final int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
            final int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
            final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            final int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
            final int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
            final int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
            // Nothing in this SQL limits the count, so several rows sharing one idWithinSession
            // for the same transmitter and startTime all end up in the list.
            final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BgReading _item;
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final double _tmpValue;
                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                _item = new BgReading(_tmpTime, _tmpValue);
                final String _tmpTimeString;
                _tmpTimeString = _cursor.getString(_cursorIndexOfTimeString);
                _item.timeString = _tmpTimeString;
                final String _tmpDateStr;
                _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                _item.dateStr = _tmpDateStr;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpByteArray;
                _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                _item.byteArray = _tmpByteArray;
                final String _tmpPatientId;
                _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                _item.patientId = _tmpPatientId;
                final int _tmpRawValue;
                _tmpRawValue = _cursor.getInt(_cursorIndexOfRawValue);
                _item.rawValue = _tmpRawValue;
                final String _tmpSensorId;
                _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
                _item.sensorId = _tmpSensorId;
                final String _tmpTransmitterId;
                _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.transmitterId = _tmpTransmitterId;
                final String _tmpUnitsOfMeasure;
                _tmpUnitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                _item.unitsOfMeasure = _tmpUnitsOfMeasure;
                final double _tmpTrend;
                _tmpTrend = _cursor.getDouble(_cursorIndexOfTrend);
                _item.trend = _tmpTrend;
                final int _tmpSessionId;
                _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.sessionId = _tmpSessionId;
                final int _tmpIdWithinSession;
                _tmpIdWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                _item.idWithinSession = _tmpIdWithinSession;
                final double _tmpReadingCurrent;
                _tmpReadingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);
                _item.readingCurrent = _tmpReadingCurrent;
                final boolean _tmpIsCalibration;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCalibration);
                _tmpIsCalibration = _tmp != 0;
                _item.isCalibration = _tmpIsCalibration;
                final boolean _tmpIsSynced;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp_1 != 0;
                _item.isSynced = _tmpIsSynced;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final boolean _tmpIsAbnormal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbnormal);
                _tmpIsAbnormal = _tmp_2 != 0;
                _item.isAbnormal = _tmpIsAbnormal;
                final boolean _tmpIsWaitShow;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsWaitShow);
                _tmpIsWaitShow = _tmp_3 != 0;
                _item.isWaitShow = _tmpIsWaitShow;
                final boolean _tmpIsGetInHistory;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsGetInHistory);
                _tmpIsGetInHistory = _tmp_4 != 0;
                _item.isGetInHistory = _tmpIsGetInHistory;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed first and p() is called on the statement second. Both sit in
            // finally, so an exception during mapping still reaches both.
            _statement.p();
        }
    }

    /** Deletes every row of bg_readings_table. */
    public void deleteAll() {
        // Delegates to DaoStatements.execute with this database and the holder built in the
        // constructor. The only SQL this class supplies for it is the unconditional DELETE in
        // deleteAllStatement.
        DaoStatements.execute(this.database, this.deleteAllStatement);
    }

    /** Deletes the rows whose server id is one of ids. */
    public void deleteByIds(List<?> ids) {
        // The table name is passed as a literal string, so it must be kept equal to
        // bg_readings_table as written in every statement above.
        DaoStatements.deleteByIds(this.database, "bg_readings_table", ids);
    }
}
