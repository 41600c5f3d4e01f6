/*
 * Stores and queries PatientAlarmEvent rows in the patient_alarms_events table through Room's
 * adapter, statement and query classes. Every write opens a database transaction, runs one adapter
 * or compiled statement, and commits only if setTransactionSuccessful is reached before
 * endTransaction. Reads bind their arguments into a pooled RoomSQLiteQuery, walk the cursor and
 * copy each column onto a new PatientAlarmEvent. The synced column links the methods:
 * getUnsyncedEvents reads rows with synced=0, markSyncedByIds and markAllSynced set them to 1, and
 * markAllUnsynced resets them to 0. observeActiveAlarms returns an Observable that re-runs its
 * query when Room reports the table changed.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AlarmEventDaoImpl implements AlarmEventDao {
  /**
   * database, db and __db are all assigned the single RoomDatabase passed to the constructor, so
   * they refer to one object; the methods below read only __db.
   */
  public final RoomDatabase database;
  public final RoomDatabase db;
  public final RoomDatabase __db;

  /**
   * Used only by insertEvent; it writes all nineteen columns of one event per call.
   */
  public final EntityInsertionAdapter<PatientAlarmEvent> __insertionAdapterOfPatientAlarmEvent;

  /**
   * Used by updateEvent and updateEvents; it rewrites every column of the row whose dbId equals
   * the event's dbId.
   */
  public final EntityDeletionOrUpdateAdapter<PatientAlarmEvent> __updateAdapterOfPatientAlarmEvent;

  /**
   * SharedSQLiteStatement lets repeated calls reuse one compiled statement through acquire and
   * release, so each caller must release what it acquires.
   */
  public final SharedSQLiteStatement __preparedStmtOfMarkAllSynced;

  public final SharedSQLiteStatement __preparedStmtOfMarkAllUnsynced;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Every adapter and shared statement is built here against the same database, so any method can
   * be called once the constructor returns; the SQL text of each is fixed at this point.
   */
  public AlarmEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientAlarmEvent = new EntityInsertionAdapter<PatientAlarmEvent>(__db) {
      // nullif(?, 0) stores a dbId of 0 as NULL so SQLite assigns a new row id
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `patient_alarms_events`(`dbId`,`timestamp`,`bgReading`,`date`,`id`,`pid`,`alarmType`,`synced`,`isSnoozed`,`snoozeTime`,`isDismissed`,`alarmHappenTime`,`snoozeDuration`,`transmitterId`,`sessionId`,`startTime`,`isHistory`,`isAlarmed`,`dateStr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientAlarmEvent value) {
        // Bind positions must follow the column order in createQuery, 1 for dbId through 19 for
        // dateStr. A dbId of 0 reaches nullif as 0 and becomes NULL, while a dbId of 7 is stored
        // as 7.
        stmt.bindLong(1, value.dbId);
        stmt.bindLong(2, value.timestamp);
        stmt.bindDouble(3, value.bgReading);
        // Each nullable String is bound as SQL NULL when it is null. Binding a null string
        // directly is not how SupportSQLiteStatement takes a missing value.
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.id);
        }
        if (value.pid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pid);
        }
        stmt.bindLong(7, value.alarmType);
        // The boolean fields are stored as 1 for true and 0 for false. The cursor readers turn any
        // nonzero value back into true.
        final int _tmp;
        _tmp = value.synced ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSnoozed ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.snoozeTime);
        final int _tmp_2;
        _tmp_2 = value.isDismissed ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        stmt.bindLong(12, value.alarmHappenTime);
        stmt.bindLong(13, value.snoozeDuration);
        if (value.transmitterId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.transmitterId);
        }
        stmt.bindLong(15, value.sessionId);
        stmt.bindLong(16, value.startTime);
        final int _tmp_3;
        _tmp_3 = value.isHistory ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAlarmed ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        if (value.dateStr == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.dateStr);
        }
      }
    };
    this.__updateAdapterOfPatientAlarmEvent = new EntityDeletionOrUpdateAdapter<PatientAlarmEvent>(__db) {
      @Override
      public String createQuery() {
        // The SET list also rewrites dbId, but the WHERE clause matches on that same value, so the
        // row's key stays what it was.
        return "UPDATE OR ABORT `patient_alarms_events` SET `dbId` = ?,`timestamp` = ?,`bgReading` = ?,`date` = ?,`id` = ?,`pid` = ?,`alarmType` = ?,`synced` = ?,`isSnoozed` = ?,`snoozeTime` = ?,`isDismissed` = ?,`alarmHappenTime` = ?,`snoozeDuration` = ?,`transmitterId` = ?,`sessionId` = ?,`startTime` = ?,`isHistory` = ?,`isAlarmed` = ?,`dateStr` = ? WHERE `dbId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientAlarmEvent value) {
        // These positions match the insert adapter's for columns 1 to 19. The update adds position
        // 20 for the WHERE key.
        stmt.bindLong(1, value.dbId);
        stmt.bindLong(2, value.timestamp);
        stmt.bindDouble(3, value.bgReading);
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.id);
        }
        if (value.pid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pid);
        }
        stmt.bindLong(7, value.alarmType);
        final int _tmp;
        _tmp = value.synced ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSnoozed ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.snoozeTime);
        final int _tmp_2;
        _tmp_2 = value.isDismissed ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        stmt.bindLong(12, value.alarmHappenTime);
        stmt.bindLong(13, value.snoozeDuration);
        if (value.transmitterId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.transmitterId);
        }
        stmt.bindLong(15, value.sessionId);
        stmt.bindLong(16, value.startTime);
        final int _tmp_3;
        _tmp_3 = value.isHistory ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAlarmed ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        if (value.dateStr == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.dateStr);
        }
        // Position 20 is the WHERE key. An event whose dbId matches no row updates nothing and
        // raises no error.
        stmt.bindLong(20, value.dbId);
      }
    };
    this.__preparedStmtOfMarkAllSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows still at synced=0 are touched, so rows already at 1 are left as they are.
        String _query = "UPDATE patient_alarms_events SET synced=1 where synced=0";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllUnsynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The opposite of the markAllSynced statement: every row at synced=1 goes back to 0, so
        // getUnsyncedEvents will return the whole table again.
        String _query = "UPDATE patient_alarms_events SET synced=0 where synced=1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so the statement empties the table.
        String _query = "DELETE FROM patient_alarms_events";
        return _query;
      }
    };
    this.database = this.__db;
    this.db = this.__db;
  }

  @Override
  public long insertEvent(final PatientAlarmEvent event) {
    // Room's assertion rejects a call made on the main thread unless the database was built to
    // allow main-thread queries.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row. With dbId 0 SQLite picks the id. With a dbId
      // already in the table, OR ABORT makes the insert throw, setTransactionSuccessful is skipped
      // and endTransaction rolls back.
      long _result = __insertionAdapterOfPatientAlarmEvent.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEvent(final PatientAlarmEvent event) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // A single-row update keyed by event.dbId. The changed-row count that handle returns is
      // discarded.
      __updateAdapterOfPatientAlarmEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEvents(final List<PatientAlarmEvent> events) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // All events are updated inside one transaction. If any update throws, none of the earlier
      // ones in the list are kept. An empty list commits without changing anything.
      __updateAdapterOfPatientAlarmEvent.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markSyncedByIds(final List<String> ids) {
    __db.assertNotMainThread();
    StringBuilder _stringBuilder = new StringBuilder();
    // The SQL is built per call because the number of placeholders depends on ids.size().
    _stringBuilder.append("UPDATE patient_alarms_events SET synced=1 WHERE synced =0 ");
    _stringBuilder.append("AND id IN (");
    final int _inputSize = ids.size();
    // appendPlaceholders writes one comma-separated "?" per id. For three ids the text ends "id IN
    // (?,?,?)", and the loop below binds positions 1, 2 and 3 in list order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // A null entry is bound as NULL. In SQL, id IN (NULL) matches no row, so that entry changes
    // nothing. Duplicate ids only repeat a match.
    for (String id : ids) {
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _argIndex ++;
    }
    // The statement is compiled and bound before the transaction begins. Only its execution runs
    // inside it, so the UPDATE commits as one unit.
    __db.beginTransaction();
    try {
      // The WHERE synced =0 condition means ids that are already synced, or absent from the table,
      // are skipped without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAllSynced() {
    __db.assertNotMainThread();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction. That returns it for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllSynced.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllSynced.release(_stmt);
    }
  }

  @Override
  public void markAllUnsynced() {
    __db.assertNotMainThread();
    // Same acquire, transaction and release order as markAllSynced, using the shared statement
    // that sets synced back to 0.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllUnsynced.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllUnsynced.release(_stmt);
    }
  }

  @Override
  public List<PatientAlarmEvent> getUnsyncedEvents() {
    // Ascending timestamp returns the oldest unsynced event first.
    final String _sql = "SELECT * FROM patient_alarms_events WHERE synced=0"
            + " ORDER BY timestamp ASC";
    // The 0 is the number of bind arguments; the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
      final int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
      final int _cursorIndexOfBgReading = e.p.c0.a.j(_cursor, "bgReading");
      final int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
      final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
      final int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
      final int _cursorIndexOfAlarmType = e.p.c0.a.j(_cursor, "alarmType");
      final int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
      final int _cursorIndexOfIsSnoozed = e.p.c0.a.j(_cursor, "isSnoozed");
      final int _cursorIndexOfSnoozeTime = e.p.c0.a.j(_cursor, "snoozeTime");
      final int _cursorIndexOfIsDismissed = e.p.c0.a.j(_cursor, "isDismissed");
      final int _cursorIndexOfAlarmHappenTime = e.p.c0.a.j(_cursor, "alarmHappenTime");
      final int _cursorIndexOfSnoozeDuration = e.p.c0.a.j(_cursor, "snoozeDuration");
      final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
      final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
      final int _cursorIndexOfIsHistory = e.p.c0.a.j(_cursor, "isHistory");
      final int _cursorIndexOfIsAlarmed = e.p.c0.a.j(_cursor, "isAlarmed");
      final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
      // The list is sized from the cursor's row count. No matching rows gives an empty list, not
      // null.
      final List<PatientAlarmEvent> _result = new ArrayList<PatientAlarmEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAlarmEvent _item;
        _item = new PatientAlarmEvent();
        // dbId is read with getInt while the adapters bind it with bindLong.
        _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.bgReading = _cursor.getDouble(_cursorIndexOfBgReading);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.pid = _cursor.getString(_cursorIndexOfPid);
        _item.alarmType = _cursor.getInt(_cursorIndexOfAlarmType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        // Booleans are rebuilt by comparing the stored integer with 0, so 1 (or any other nonzero
        // value) reads as true.
        _item.synced = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSnoozed);
        _item.isSnoozed = _tmp_1 != 0;
        _item.snoozeTime = _cursor.getLong(_cursorIndexOfSnoozeTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDismissed);
        _item.isDismissed = _tmp_2 != 0;
        _item.alarmHappenTime = _cursor.getLong(_cursorIndexOfAlarmHappenTime);
        _item.snoozeDuration = _cursor.getLong(_cursorIndexOfSnoozeDuration);
        _item.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
        _item.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsHistory);
        _item.isHistory = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlarmed);
        _item.isAlarmed = _tmp_4 != 0;
        _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanups run in finally, so the cursor closes and the pooled query is released even
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PatientAlarmEvent getLatestEvent(final String transmitterId, final long startTime) {
    // Descending timestamp makes the first row the one with the largest timestamp for this
    // transmitterId and startTime pair.
    final String _sql = "SELECT * FROM patient_alarms_events WHERE transmitterId = ? AND startTime = ?"
            + " ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null transmitterId is bound as NULL. The condition transmitterId = NULL matches no row, so
    // the method then returns null.
    if (transmitterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transmitterId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
      final int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
      final int _cursorIndexOfBgReading = e.p.c0.a.j(_cursor, "bgReading");
      final int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
      final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
      final int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
      final int _cursorIndexOfAlarmType = e.p.c0.a.j(_cursor, "alarmType");
      final int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
      final int _cursorIndexOfIsSnoozed = e.p.c0.a.j(_cursor, "isSnoozed");
      final int _cursorIndexOfSnoozeTime = e.p.c0.a.j(_cursor, "snoozeTime");
      final int _cursorIndexOfIsDismissed = e.p.c0.a.j(_cursor, "isDismissed");
      final int _cursorIndexOfAlarmHappenTime = e.p.c0.a.j(_cursor, "alarmHappenTime");
      final int _cursorIndexOfSnoozeDuration = e.p.c0.a.j(_cursor, "snoozeDuration");
      final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
      final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
      final int _cursorIndexOfIsHistory = e.p.c0.a.j(_cursor, "isHistory");
      final int _cursorIndexOfIsAlarmed = e.p.c0.a.j(_cursor, "isAlarmed");
      final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
      final PatientAlarmEvent _result;
      // Only the first row is mapped and the rest are ignored. With no match the result is null,
      // so callers must check it.
      if (_cursor.moveToFirst()) {
        _result = new PatientAlarmEvent();
        _result.dbId = _cursor.getInt(_cursorIndexOfDbId);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.bgReading = _cursor.getDouble(_cursorIndexOfBgReading);
        _result.date = _cursor.getString(_cursorIndexOfDate);
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.pid = _cursor.getString(_cursorIndexOfPid);
        _result.alarmType = _cursor.getInt(_cursorIndexOfAlarmType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        _result.synced = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSnoozed);
        _result.isSnoozed = _tmp_1 != 0;
        _result.snoozeTime = _cursor.getLong(_cursorIndexOfSnoozeTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDismissed);
        _result.isDismissed = _tmp_2 != 0;
        _result.alarmHappenTime = _cursor.getLong(_cursorIndexOfAlarmHappenTime);
        _result.snoozeDuration = _cursor.getLong(_cursorIndexOfSnoozeDuration);
        _result.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
        _result.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsHistory);
        _result.isHistory = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlarmed);
        _result.isAlarmed = _tmp_4 != 0;
        _result.dateStr = _cursor.getString(_cursorIndexOfDateStr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatientAlarmEvent> getUndismissedEvents(final String transmitterId,
      final long startTime) {
    // This query has no ORDER BY, so the list comes back in whatever order SQLite produces. Every
    // row with isDismissed 0 for the pair is included, snoozed or not.
    final String _sql = "SELECT * FROM patient_alarms_events WHERE isDismissed = 0 AND transmitterId = ? AND startTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding mirrors getLatestEvent: a null transmitterId at position 1 matches no row, so the
    // list is empty.
    int _argIndex = 1;
    if (transmitterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transmitterId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
      final int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
      final int _cursorIndexOfBgReading = e.p.c0.a.j(_cursor, "bgReading");
      final int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
      final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
      final int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
      final int _cursorIndexOfAlarmType = e.p.c0.a.j(_cursor, "alarmType");
      final int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
      final int _cursorIndexOfIsSnoozed = e.p.c0.a.j(_cursor, "isSnoozed");
      final int _cursorIndexOfSnoozeTime = e.p.c0.a.j(_cursor, "snoozeTime");
      final int _cursorIndexOfIsDismissed = e.p.c0.a.j(_cursor, "isDismissed");
      final int _cursorIndexOfAlarmHappenTime = e.p.c0.a.j(_cursor, "alarmHappenTime");
      final int _cursorIndexOfSnoozeDuration = e.p.c0.a.j(_cursor, "snoozeDuration");
      final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
      final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
      final int _cursorIndexOfIsHistory = e.p.c0.a.j(_cursor, "isHistory");
      final int _cursorIndexOfIsAlarmed = e.p.c0.a.j(_cursor, "isAlarmed");
      final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
      final List<PatientAlarmEvent> _result = new ArrayList<PatientAlarmEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAlarmEvent _item;
        _item = new PatientAlarmEvent();
        _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.bgReading = _cursor.getDouble(_cursorIndexOfBgReading);
        _item.date = _cursor.getString(_cursorIndexOfDate);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.pid = _cursor.getString(_cursorIndexOfPid);
        _item.alarmType = _cursor.getInt(_cursorIndexOfAlarmType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSnoozed);
        _item.isSnoozed = _tmp_1 != 0;
        _item.snoozeTime = _cursor.getLong(_cursorIndexOfSnoozeTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDismissed);
        _item.isDismissed = _tmp_2 != 0;
        _item.alarmHappenTime = _cursor.getLong(_cursorIndexOfAlarmHappenTime);
        _item.snoozeDuration = _cursor.getLong(_cursorIndexOfSnoozeDuration);
        _item.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
        _item.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsHistory);
        _item.isHistory = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlarmed);
        _item.isAlarmed = _tmp_4 != 0;
        _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public io.reactivex.Observable<List<PatientAlarmEvent>> observeActiveAlarms(final String transmitterId,
      final long startTime) {
    // An active alarm here is a row whose isDismissed, isSnoozed and isAlarmed are all 0. The
    // newest timestamp comes first in each emitted list.
    final String _sql = "SELECT * FROM patient_alarms_events WHERE isDismissed = 0 AND isSnoozed = 0 AND isAlarmed = 0 AND transmitterId = ? AND startTime = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (transmitterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transmitterId);
    }
    _argIndex = 2;
    // Both arguments are bound once, at the time observeActiveAlarms is called. Every later
    // emission re-runs the query with these same values.
    _statement.bindLong(_argIndex, startTime);
    // RxRoom runs the callable when the Observable is subscribed, and again each time Room reports
    // patient_alarms_events as invalidated. Writes through this DAO therefore push a fresh list to
    // subscribers.
    return RxRoom.createObservable(__db, false, new String[]{"patient_alarms_events"}, new Callable<List<PatientAlarmEvent>>() {
      @Override
      public List<PatientAlarmEvent> call() throws Exception {
        // This path runs on the scheduler RxRoom supplies rather than the caller's thread, so
        // there is no main-thread assertion here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
          final int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
          final int _cursorIndexOfBgReading = e.p.c0.a.j(_cursor, "bgReading");
          final int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
          final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
          final int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
          final int _cursorIndexOfAlarmType = e.p.c0.a.j(_cursor, "alarmType");
          final int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
          final int _cursorIndexOfIsSnoozed = e.p.c0.a.j(_cursor, "isSnoozed");
          final int _cursorIndexOfSnoozeTime = e.p.c0.a.j(_cursor, "snoozeTime");
          final int _cursorIndexOfIsDismissed = e.p.c0.a.j(_cursor, "isDismissed");
          final int _cursorIndexOfAlarmHappenTime = e.p.c0.a.j(_cursor, "alarmHappenTime");
          final int _cursorIndexOfSnoozeDuration = e.p.c0.a.j(_cursor, "snoozeDuration");
          final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
          final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
          final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
          final int _cursorIndexOfIsHistory = e.p.c0.a.j(_cursor, "isHistory");
          final int _cursorIndexOfIsAlarmed = e.p.c0.a.j(_cursor, "isAlarmed");
          final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
          // An empty list is emitted when no row is active. Subscribers see that as a value, not
          // as the end of the stream.
          final List<PatientAlarmEvent> _result = new ArrayList<PatientAlarmEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PatientAlarmEvent _item;
            _item = new PatientAlarmEvent();
            _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.bgReading = _cursor.getDouble(_cursorIndexOfBgReading);
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.id = _cursor.getString(_cursorIndexOfId);
            _item.pid = _cursor.getString(_cursorIndexOfPid);
            _item.alarmType = _cursor.getInt(_cursorIndexOfAlarmType);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _item.synced = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSnoozed);
            _item.isSnoozed = _tmp_1 != 0;
            _item.snoozeTime = _cursor.getLong(_cursorIndexOfSnoozeTime);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDismissed);
            _item.isDismissed = _tmp_2 != 0;
            _item.alarmHappenTime = _cursor.getLong(_cursorIndexOfAlarmHappenTime);
            _item.snoozeDuration = _cursor.getLong(_cursorIndexOfSnoozeDuration);
            _item.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
            _item.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
            _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsHistory);
            _item.isHistory = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlarmed);
            _item.isAlarmed = _tmp_4 != 0;
            _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each emission. The bound statement stays alive for the
          // next re-query.
          _cursor.close();
        }
      }

      // the query is reused on every emission, so it is released only when the callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PatientAlarmEvent findMatchingEvent(final long timestamp, final String transmitterId,
      final long startTime) {
    // One timestamp is compared against both alarmHappenTime and timestamp. With timestamp 1000, a
    // row whose alarmHappenTime is 1000 matches even if its own timestamp is 990.
    final String _sql = "SELECT * FROM patient_alarms_events WHERE (alarmHappenTime = ? OR timestamp = ?) AND transmitterId = ? AND startTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Positional placeholders cannot share a value, so the same timestamp is bound at both 1 and
    // 2.
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 3;
    // As in the other lookups, a null transmitterId becomes NULL and matches no row, so the method
    // returns null.
    if (transmitterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transmitterId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
      final int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
      final int _cursorIndexOfBgReading = e.p.c0.a.j(_cursor, "bgReading");
      final int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
      final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
      final int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
      final int _cursorIndexOfAlarmType = e.p.c0.a.j(_cursor, "alarmType");
      final int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
      final int _cursorIndexOfIsSnoozed = e.p.c0.a.j(_cursor, "isSnoozed");
      final int _cursorIndexOfSnoozeTime = e.p.c0.a.j(_cursor, "snoozeTime");
      final int _cursorIndexOfIsDismissed = e.p.c0.a.j(_cursor, "isDismissed");
      final int _cursorIndexOfAlarmHappenTime = e.p.c0.a.j(_cursor, "alarmHappenTime");
      final int _cursorIndexOfSnoozeDuration = e.p.c0.a.j(_cursor, "snoozeDuration");
      final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
      final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
      final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
      final int _cursorIndexOfIsHistory = e.p.c0.a.j(_cursor, "isHistory");
      final int _cursorIndexOfIsAlarmed = e.p.c0.a.j(_cursor, "isAlarmed");
      final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
      final PatientAlarmEvent _result;
      // There is no ORDER BY, so when several rows match, which one is returned is up to SQLite.
      // No match yields null.
      if (_cursor.moveToFirst()) {
        _result = new PatientAlarmEvent();
        _result.dbId = _cursor.getInt(_cursorIndexOfDbId);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.bgReading = _cursor.getDouble(_cursorIndexOfBgReading);
        _result.date = _cursor.getString(_cursorIndexOfDate);
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.pid = _cursor.getString(_cursorIndexOfPid);
        _result.alarmType = _cursor.getInt(_cursorIndexOfAlarmType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        _result.synced = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSnoozed);
        _result.isSnoozed = _tmp_1 != 0;
        _result.snoozeTime = _cursor.getLong(_cursorIndexOfSnoozeTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDismissed);
        _result.isDismissed = _tmp_2 != 0;
        _result.alarmHappenTime = _cursor.getLong(_cursorIndexOfAlarmHappenTime);
        _result.snoozeDuration = _cursor.getLong(_cursorIndexOfSnoozeDuration);
        _result.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
        _result.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsHistory);
        _result.isHistory = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAlarmed);
        _result.isAlarmed = _tmp_4 != 0;
        _result.dateStr = _cursor.getString(_cursorIndexOfDateStr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /** Deletes every row of patient_alarms_events. */
  public void deleteAll() {
    // Passes the shared DELETE statement built in the constructor together with the same database
    // the other writers use.
    DaoStatements.execute(this.__db, this.__preparedStmtOfDeleteAll);
  }

  /** Deletes the rows whose server id is one of ids. */
  public void deleteByIds(List<?> ids) {
    // The table name is passed as text, so it must stay equal to the table named in the adapters'
    // and queries' SQL for this to reach the same rows.
    DaoStatements.deleteByIds(this.__db, "patient_alarms_events", ids);
  }
}
