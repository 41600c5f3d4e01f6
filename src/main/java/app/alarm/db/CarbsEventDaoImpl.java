/*
 * Maps PatientCarbsEvent objects to and from the patient_carbs_events table. The constructor
 * builds one object per statement kind, each supplying its SQL through b(); the insert and update
 * objects also bind an event's fields in column order through d(). The write methods run these
 * inside transactions on the shared database. getEventsAfter wraps its query and row mapping in a
 * Callable handed to e.v.l_2.a and returns an RxJava Observable. database, db and __db hold one
 * RoomDatabase, and the plainly named statement fields point to the same objects as their
 * underscored counterparts.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes PatientCarbsEvent rows in patient_carbs_events. Every write below runs between
 * __db.beginTransaction() and __db.endTransaction(). g() sits in a finally block, so it runs even when the statement throws.
 */
public final class CarbsEventDaoImpl implements CarbsEventDao {
  /**
   * database, db and __db all refer to the RoomDatabase passed to the constructor; the methods in
   * this class use __db.
   */
  public final RoomDatabase database;
  public final RoomDatabase db;
  public final e.v.c_2 insertionAdapter;
  public final e.v.n_2 deleteAllStatement;
  public final e.v.n_2 deleteByDbIdStatement;
  public final RoomDatabase __db;

  public final e.v.c_2 __insertionAdapterOfPatientCarbsEvent;

  public final e.v.b __updateAdapterOfPatientCarbsEvent;

  public final e.v.n_2 __preparedStmtOfMarkAllSynced;

  public final e.v.n_2 __preparedStmtOfMarkAllUnsynced;

  public final e.v.n_2 __preparedStmtOfDeleteAll;

  public final e.v.n_2 __preparedStmtOfDeleteById;

  public CarbsEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientCarbsEvent = new e.v.c_2(__db) {
      @Override
      public String b() {
        // nullif(?, 0) turns a dbId of 0 into NULL, so an event not yet stored goes in with a NULL
        // dbId while dbId 12 is written as 12; OR ABORT makes a constraint violation fail this
        // statement.
        return "INSERT OR ABORT INTO `patient_carbs_events`(`dbId`,`timestamp`,`nearestBgValue`,`carbs`,`date`,`id`,`mealType`,`mealTypeName`,`pid`,`type`,`synced`,`transmitterId`,`sessionId`,`startTime`,`dateStr`,`addOrEditOrDelFlag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(e.x.a.f.f_2 stmt, Object o) {
        // Positions 1 to 16 follow the column list in b() exactly; reordering either side would
        // put values in the wrong columns.
        final PatientCarbsEvent value = (PatientCarbsEvent) o;
        stmt.c.bindLong(1, value.dbId);
        stmt.c.bindLong(2, value.timestamp);
        stmt.c.bindDouble(3, value.nearestBgValue);
        stmt.c.bindDouble(4, value.carbs);
        // Android's bindString rejects null, so each nullable string column binds NULL explicitly
        // instead.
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
        stmt.c.bindLong(7, value.mealType);
        if (value.mealTypeName == null) {
          stmt.c.bindNull(8);
        } else {
          stmt.c.bindString(8, value.mealTypeName);
        }
        if (value.pid == null) {
          stmt.c.bindNull(9);
        } else {
          stmt.c.bindString(9, value.pid);
        }
        if (value.type == null) {
          stmt.c.bindNull(10);
        } else {
          stmt.c.bindString(10, value.type);
        }
        // SQLite has no boolean type, so synced is stored as 1 or 0.
        final int _tmp = value.synced ? 1 : 0;
        stmt.c.bindLong(11, _tmp);
        if (value.transmitterId == null) {
          stmt.c.bindNull(12);
        } else {
          stmt.c.bindString(12, value.transmitterId);
        }
        stmt.c.bindLong(13, value.sessionId);
        stmt.c.bindLong(14, value.startTime);
        if (value.dateStr == null) {
          stmt.c.bindNull(15);
        } else {
          stmt.c.bindString(15, value.dateStr);
        }
        stmt.c.bindLong(16, value.addOrEditOrDelFlag);
      }
    };
    this.__updateAdapterOfPatientCarbsEvent = new e.v.b(__db) {
      @Override
      public String b() {
        // OR ABORT stops this statement on a constraint violation; if no row has the given dbId,
        // the UPDATE matches nothing and changes nothing.
        return "UPDATE OR ABORT `patient_carbs_events` SET `dbId` = ?,`timestamp` = ?,`nearestBgValue` = ?,`carbs` = ?,`date` = ?,`id` = ?,`mealType` = ?,`mealTypeName` = ?,`pid` = ?,`type` = ?,`synced` = ?,`transmitterId` = ?,`sessionId` = ?,`startTime` = ?,`dateStr` = ?,`addOrEditOrDelFlag` = ? WHERE `dbId` = ?";
      }

      @Override
      public void d(e.x.a.f.f_2 stmt, Object o) {
        final PatientCarbsEvent value = (PatientCarbsEvent) o;
        stmt.c.bindLong(1, value.dbId);
        stmt.c.bindLong(2, value.timestamp);
        stmt.c.bindDouble(3, value.nearestBgValue);
        stmt.c.bindDouble(4, value.carbs);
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
        stmt.c.bindLong(7, value.mealType);
        if (value.mealTypeName == null) {
          stmt.c.bindNull(8);
        } else {
          stmt.c.bindString(8, value.mealTypeName);
        }
        if (value.pid == null) {
          stmt.c.bindNull(9);
        } else {
          stmt.c.bindString(9, value.pid);
        }
        if (value.type == null) {
          stmt.c.bindNull(10);
        } else {
          stmt.c.bindString(10, value.type);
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
        if (value.dateStr == null) {
          stmt.c.bindNull(15);
        } else {
          stmt.c.bindString(15, value.dateStr);
        }
        stmt.c.bindLong(16, value.addOrEditOrDelFlag);
        // Binds the WHERE key: the row is chosen by the event's current dbId, the same value
        // position 1 writes back.
        stmt.c.bindLong(17, value.dbId);
      }
    };
    this.__preparedStmtOfMarkAllSynced = new e.v.n_2(__db) {
      @Override
      public String b() {
        // Only rows with synced exactly 0 are touched; rows already at 1 are left as they are, so
        // running it twice changes nothing the second time.
        final String _query = "UPDATE patient_carbs_events SET synced=1 where synced=0";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllUnsynced = new e.v.n_2(__db) {
      @Override
      public String b() {
        // The mirror of markAllSynced: only rows with synced exactly 1 are set to 0.
        final String _query = "UPDATE patient_carbs_events SET synced=0 where synced=1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new e.v.n_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM patient_carbs_events";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new e.v.n_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM patient_carbs_events  WHERE dbId= ?";
        return _query;
      }
    };
    // These aliases are assigned after the underscored fields are built; if they were moved
    // earlier, they would copy null.
    this.database = this.__db;
    this.db = this.__db;
    this.insertionAdapter = this.__insertionAdapterOfPatientCarbsEvent;
    this.deleteAllStatement = this.__preparedStmtOfDeleteAll;
    this.deleteByDbIdStatement = this.__preparedStmtOfDeleteById;
  }

  @Override
  public void update(final PatientCarbsEvent row) {
    // Room's check that the caller is not inside a suspending transaction comes before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPatientCarbsEvent.e(row);
      // Without setTransactionSuccessful, the endTransaction in finally rolls the change back,
      // which is what happens when e(row) throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAllSynced() {
    __db.assertNotSuspendingTransaction();
    // The statement is obtained before the transaction and passed back through c() in the same
    // finally, after endTransaction, so it is handed back even if the update fails.
    final e.x.a.f.f_2 _stmt = __preparedStmtOfMarkAllSynced.a();
    __db.beginTransaction();
    try {
      _stmt.a();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
  public void markSyncedByIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    // SQL is built per call because the placeholder count depends on ids: three ids give id IN
    // (?,?,?). ids must be non-null, since size() is called on it; an empty list yields IN (),
    // which SQLite accepts and which matches no row.
    final StringBuilder _sb = new StringBuilder();
    _sb.append("UPDATE patient_carbs_events SET synced=1 WHERE synced =0 AND id IN (");
    final int _inputSize = ids.size();
    androidx.room.util.StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // Compiled fresh on each call, unlike the statements built in the constructor.
    final e.x.a.f.f_2 _stmt = new e.x.a.f.f_2(__db.compileStatement(_sql));
    int _argIndex = 1;
    for (String _item : ids) {
      // A null entry is bound as NULL; because id IN (NULL) is never true in SQL, that slot marks
      // nothing.
      if (_item == null) {
        _stmt.c.bindNull(_argIndex);
      } else {
        _stmt.c.bindString(_argIndex, _item);
      }
      // Bind positions start at 1 and follow the list order, one per placeholder.
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.a();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Observable<List<PatientCarbsEvent>> getEventsAfter(final long timestamp, final String transmitterId,
      final long startTime) {
    // timestamp > ? is strict, so passing 1000 excludes an event at exactly 1000 and includes one
    // at 1001. Rows whose addOrEditOrDelFlag is 2 are left out, and results come back in ascending
    // timestamp order.
    final String _sql = "SELECT * FROM patient_carbs_events WHERE timestamp > ? AND transmitterId = ? AND startTime = ?  AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC";
    // Created with room for 3 arguments, one per placeholder in the query above.
    final e.v.i_2 _statement = e.v.i_2.e(_sql, 3);
    int _argIndex = 1;
    _statement.i(_argIndex, timestamp);
    _argIndex = 2;
    if (transmitterId == null) {
      _statement.m(_argIndex);
    } else {
      _statement.n(_argIndex, transmitterId);
    }
    _argIndex = 3;
    _statement.i(_argIndex, startTime);
    // The query and mapping run inside call(), not here; this method only binds the statement and
    // passes it, the table name array and the Callable to e.v.l_2.a.
    return e.v.l_2.a(__db, false, new String[]{"patient_carbs_events"}, new Callable<List<PatientCarbsEvent>>() {
      @Override
      public List<PatientCarbsEvent> call() {
        final Cursor _cursor = e.v.q.b.b(__db, _statement, false);
        try {
          // Column positions are resolved once per call() and reused for each row.
          final int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
          final int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
          final int _cursorIndexOfNearestBgValue = e.p.c0.a.j(_cursor, "nearestBgValue");
          final int _cursorIndexOfCarbs = e.p.c0.a.j(_cursor, "carbs");
          final int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
          final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
          final int _cursorIndexOfMealType = e.p.c0.a.j(_cursor, "mealType");
          final int _cursorIndexOfMealTypeName = e.p.c0.a.j(_cursor, "mealTypeName");
          final int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
          final int _cursorIndexOfType = e.p.c0.a.j(_cursor, "type");
          final int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
          final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
          final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
          final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
          final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
          final int _cursorIndexOfAddOrEditOrDelFlag = e.p.c0.a.j(_cursor, "addOrEditOrDelFlag");
          final List<PatientCarbsEvent> _result = new ArrayList<PatientCarbsEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PatientCarbsEvent _item;
            _item = new PatientCarbsEvent();
            // dbId is read with getInt, although writes bind it with bindLong.
            _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.nearestBgValue = _cursor.getDouble(_cursorIndexOfNearestBgValue);
            _item.carbs = _cursor.getDouble(_cursorIndexOfCarbs);
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.mealType = _cursor.getInt(_cursorIndexOfMealType);
            _item.mealTypeName = _cursor.getString(_cursorIndexOfMealTypeName);
            _item.pid = _cursor.getString(_cursorIndexOfPid);
            _item.type = _cursor.getString(_cursorIndexOfType);
            // synced comes back as an integer and becomes true for any nonzero value.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _item.synced = _tmp != 0;
            _item.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
            _item.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
            _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
            _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);
            _item.addOrEditOrDelFlag = _cursor.getInt(_cursorIndexOfAddOrEditOrDelFlag);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path out of call(); the statement is kept for later
          // calls, and only finalize below calls p() on it.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Runs when the garbage collector reclaims this Callable, not at the end of any single
        // call().
        _statement.p();
      }
    });
  }

  /** Deletes every row of patient_carbs_events. */
  public void deleteAll() {
    // Reuses the DELETE statement built in the constructor instead of compiling new SQL each time.
    DaoStatements.execute(this.__db, this.__preparedStmtOfDeleteAll);
  }

  /** Deletes the rows whose server id is one of ids. */
  public void deleteByIds(List<?> ids) {
    // Only the table name and the ids are passed; the column to compare is not named here.
    DaoStatements.deleteByIds(this.__db, "patient_carbs_events", ids);
  }
}
