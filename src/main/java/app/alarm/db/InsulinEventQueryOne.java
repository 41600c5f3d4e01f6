/*
 * Converts each row of the cursor that b returns for the stored query into a PatientInsulinEvent
 * and returns the rows as a list from call(). The DAO is kept only for its database field, and the
 * query is reused on each call. All 16 column indexes are found first. Each row then fills a new
 * no-argument PatientInsulinEvent field by field. A finally block closes the cursor, and the query
 * reaches p only at finalization.
 */
package app.alarm.db;

import static e.p.c0.a.j;
import static e.v.q.b.b;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;

import android.database.Cursor;

import e.v.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call() hands back the List<PatientInsulinEvent> as an Object for the caller to
 * cast.
 */
public class InsulinEventQueryOne implements Callable {
  public final i_2 query;

  /**
   * Only dao.database is read, when the cursor is opened.
   */
  public final PatientInsulinEventDaoImpl dao;

  public InsulinEventQueryOne(PatientInsulinEventDaoImpl dao, i_2 query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() {
    final List<PatientInsulinEvent> result;
    // call() owns this cursor, and the finally block closes it even if a getter throws.
    final Cursor cursor = b(dao.database, query, false);
    try {
      // Indexes are resolved once before the loop; each name must be a column the query returns.
      final int _cursorIndexOfDbId = j(cursor, "dbId");
      final int _cursorIndexOfTimestamp = j(cursor, "timestamp");
      final int _cursorIndexOfNearestBgValue = j(cursor, "nearestBgValue");
      final int _cursorIndexOfDate = j(cursor, "date");
      final int _cursorIndexOfId = j(cursor, "id");
      final int _cursorIndexOfInsulinType = j(cursor, "insulinType");
      final int _cursorIndexOfInsulinTypeName = j(cursor, "insulinTypeName");
      final int _cursorIndexOfPid = j(cursor, "pid");
      final int _cursorIndexOfType = j(cursor, "type");
      final int _cursorIndexOfValue = j(cursor, "value");
      final int _cursorIndexOfSynced = j(cursor, "synced");
      final int _cursorIndexOfTransmitterId = j(cursor, "transmitterId");
      final int _cursorIndexOfSessionId = j(cursor, "sessionId");
      final int _cursorIndexOfStartTime = j(cursor, "startTime");
      final int _cursorIndexOfAddOrEditOrDelFlag = j(cursor, "addOrEditOrDelFlag");
      final int _cursorIndexOfDateStr = j(cursor, "dateStr");
      // Sized to the row count. No rows gives an empty list, not null.
      result = new ArrayList<PatientInsulinEvent>(cursor.getCount());
      // The first moveToNext moves from before row 0 onto row 0, and the loop ends after the last
      // row.
      while(cursor.moveToNext()) {
        final PatientInsulinEvent _item;
        // Unlike the reading mapper, no column goes through the constructor; all 16 are assigned
        // afterwards.
        _item = new PatientInsulinEvent();
        final int _tmpDbId;
        _tmpDbId = cursor.getInt(_cursorIndexOfDbId);
        _item.dbId = _tmpDbId;
        final long _tmpTimestamp;
        _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
        _item.timestamp = _tmpTimestamp;
        final double _tmpNearestBgValue;
        _tmpNearestBgValue = cursor.getDouble(_cursorIndexOfNearestBgValue);
        _item.nearestBgValue = _tmpNearestBgValue;
        final String _tmpDate;
        _tmpDate = cursor.getString(_cursorIndexOfDate);
        _item.date = _tmpDate;
        _item.id = cursor.getString(_cursorIndexOfId);
        final String _tmpInsulinType;
        _tmpInsulinType = cursor.getString(_cursorIndexOfInsulinType);
        _item.insulinType = _tmpInsulinType;
        _item.insulinTypeName = cursor.getString(_cursorIndexOfInsulinTypeName);
        final String _tmpPid;
        _tmpPid = cursor.getString(_cursorIndexOfPid);
        _item.pid = _tmpPid;
        _item.type = cursor.getString(_cursorIndexOfType);
        final double _tmpValue;
        _tmpValue = cursor.getDouble(_cursorIndexOfValue);
        _item.value = _tmpValue;
        final boolean _tmpSynced;
        final int _tmp;
        _tmp = cursor.getInt(_cursorIndexOfSynced);
        // The synced integer becomes true for any nonzero value, so 1 gives true and 0 gives
        // false.
        _tmpSynced = _tmp != 0;
        _item.synced = _tmpSynced;
        final String _tmpTransmitterId;
        _tmpTransmitterId = cursor.getString(_cursorIndexOfTransmitterId);
        _item.transmitterId = _tmpTransmitterId;
        final int _tmpSessionId;
        _tmpSessionId = cursor.getInt(_cursorIndexOfSessionId);
        _item.sessionId = _tmpSessionId;
        final long _tmpStartTime;
        _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
        _item.startTime = _tmpStartTime;
        final int _tmpAddOrEditOrDelFlag;
        // The flag is copied as a raw int with no range check, so any stored number reaches the
        // object unchanged.
        _tmpAddOrEditOrDelFlag = cursor.getInt(_cursorIndexOfAddOrEditOrDelFlag);
        _item.addOrEditOrDelFlag = _tmpAddOrEditOrDelFlag;
        _item.dateStr = cursor.getString(_cursorIndexOfDateStr);
        result.add(_item);
      }
    } finally {
      // Runs on both exits; after an exception, the partly filled list is discarded.
      cursor.close();
    }
    return result;
  }

  // releases the query once this callable is collected
  @Override
  public void finalize() {
    query.p();
  }
}
