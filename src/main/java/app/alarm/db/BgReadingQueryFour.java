/*
 * Copies every row of the cursor that b returns for the stored query into a BgReading and returns
 * the rows as a list from call(). The constructor keeps the DAO, which is read only for its
 * database field, and the query. call() resolves all 21 column names to indexes once, then walks
 * the rows in order and fills one object per row. The cursor is closed in a finally block. call()
 * never hands the query to p; that happens only in finalize.
 */
package app.alarm.db;

import static e.p.c0.a.j;
import static e.v.q.b.b;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.database.Cursor;

import e.v.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Declared as a raw Callable, so the List<BgReading> reaches callers as a plain Object that they
 * must cast.
 */
public class BgReadingQueryFour implements Callable {
  public final i_2 query;

  /**
   * Only its database field is used, as the first argument to b.
   */
  public final BgReadingDao2 dao;

  public BgReadingQueryFour(BgReadingDao2 dao, i_2 query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() {
    final List<BgReading> result;
    // The cursor must be closed after use. The finally block below does this even when a column
    // lookup or a getter throws.
    final Cursor cursor = b(dao.database, query, false);
    try {
      // Names are turned into indexes once, before the loop, so each row is read by position;
      // every name here must be a column the query yields.
      final int _cursorIndexOfTime = j(cursor, "time");
      final int _cursorIndexOfTimeString = j(cursor, "timeString");
      final int _cursorIndexOfDateStr = j(cursor, "dateStr");
      final int _cursorIndexOfValue = j(cursor, "value");
      final int _cursorIndexOfId = j(cursor, "id");
      final int _cursorIndexOfByteArray = j(cursor, "byteArray");
      final int _cursorIndexOfPatientId = j(cursor, "patientId");
      final int _cursorIndexOfRawValue = j(cursor, "rawValue");
      final int _cursorIndexOfSensorId = j(cursor, "sensorId");
      final int _cursorIndexOfTransmitterId = j(cursor, "transmitterId");
      final int _cursorIndexOfUnitsOfMeasure = j(cursor, "unitsOfMeasure");
      final int _cursorIndexOfTrend = j(cursor, "trend");
      final int _cursorIndexOfSessionId = j(cursor, "sessionId");
      final int _cursorIndexOfIdWithinSession = j(cursor, "idWithinSession");
      final int _cursorIndexOfReadingCurrent = j(cursor, "readingCurrent");
      final int _cursorIndexOfIsCalibration = j(cursor, "isCalibration");
      final int _cursorIndexOfIsSynced = j(cursor, "isSynced");
      final int _cursorIndexOfStartTime = j(cursor, "startTime");
      final int _cursorIndexOfIsAbnormal = j(cursor, "isAbnormal");
      final int _cursorIndexOfIsWaitShow = j(cursor, "isWaitShow");
      final int _cursorIndexOfIsGetInHistory = j(cursor, "isGetInHistory");
      // The list is sized to the row count. A query with no rows gives an empty list, not null.
      result = new ArrayList<BgReading>(cursor.getCount());
      // A fresh cursor sits before the first row, so the first moveToNext lands on row 0. The loop
      // ends when moveToNext returns false after the last row.
      while(cursor.moveToNext()) {
        final BgReading _item;
        final long _tmpTime;
        _tmpTime = cursor.getLong(_cursorIndexOfTime);
        final double _tmpValue;
        _tmpValue = cursor.getDouble(_cursorIndexOfValue);
        // Only time and value go through the constructor; every other column is assigned to a
        // public field afterwards.
        _item = new BgReading(_tmpTime,_tmpValue);
        _item.timeString = cursor.getString(_cursorIndexOfTimeString);
        final String _tmpDateStr;
        _tmpDateStr = cursor.getString(_cursorIndexOfDateStr);
        _item.dateStr = _tmpDateStr;
        final String _tmpId;
        _tmpId = cursor.getString(_cursorIndexOfId);
        _item.id = _tmpId;
        // byteArray is read with getString, so the field receives text rather than a blob.
        _item.byteArray = cursor.getString(_cursorIndexOfByteArray);
        final String _tmpPatientId;
        _tmpPatientId = cursor.getString(_cursorIndexOfPatientId);
        _item.patientId = _tmpPatientId;
        final int _tmpRawValue;
        _tmpRawValue = cursor.getInt(_cursorIndexOfRawValue);
        _item.rawValue = _tmpRawValue;
        final String _tmpSensorId;
        _tmpSensorId = cursor.getString(_cursorIndexOfSensorId);
        _item.sensorId = _tmpSensorId;
        final String _tmpTransmitterId;
        _tmpTransmitterId = cursor.getString(_cursorIndexOfTransmitterId);
        _item.transmitterId = _tmpTransmitterId;
        _item.unitsOfMeasure = cursor.getString(_cursorIndexOfUnitsOfMeasure);
        final double _tmpTrend;
        _tmpTrend = cursor.getDouble(_cursorIndexOfTrend);
        _item.trend = _tmpTrend;
        final int _tmpSessionId;
        _tmpSessionId = cursor.getInt(_cursorIndexOfSessionId);
        _item.sessionId = _tmpSessionId;
        final int _tmpIdWithinSession;
        _tmpIdWithinSession = cursor.getInt(_cursorIndexOfIdWithinSession);
        _item.idWithinSession = _tmpIdWithinSession;
        final double _tmpReadingCurrent;
        _tmpReadingCurrent = cursor.getDouble(_cursorIndexOfReadingCurrent);
        _item.readingCurrent = _tmpReadingCurrent;
        final boolean _tmpIsCalibration;
        final int _tmp;
        _tmp = cursor.getInt(_cursorIndexOfIsCalibration);
        // Flags are stored as integers, and any nonzero value reads as true: 1 or 2 gives true,
        // and only 0 gives false. The same test is used for the four flags below.
        _tmpIsCalibration = _tmp != 0;
        _item.isCalibration = _tmpIsCalibration;
        final boolean _tmpIsSynced;
        final int _tmp_1;
        _tmp_1 = cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp_1 != 0;
        _item.isSynced = _tmpIsSynced;
        final long _tmpStartTime;
        _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
        _item.startTime = _tmpStartTime;
        final boolean _tmpIsAbnormal;
        final int _tmp_2;
        _tmp_2 = cursor.getInt(_cursorIndexOfIsAbnormal);
        _tmpIsAbnormal = _tmp_2 != 0;
        _item.isAbnormal = _tmpIsAbnormal;
        final boolean _tmpIsWaitShow;
        final int _tmp_3;
        _tmp_3 = cursor.getInt(_cursorIndexOfIsWaitShow);
        _tmpIsWaitShow = _tmp_3 != 0;
        _item.isWaitShow = _tmpIsWaitShow;
        final boolean _tmpIsGetInHistory;
        final int _tmp_4;
        _tmp_4 = cursor.getInt(_cursorIndexOfIsGetInHistory);
        _tmpIsGetInHistory = _tmp_4 != 0;
        _item.isGetInHistory = _tmpIsGetInHistory;
        // Rows are appended in cursor order, so the list keeps whatever ordering the query
        // applies.
        result.add(_item);
      }
    } finally {
      // Runs on both normal and exceptional exit. If an exception is thrown, the partly built list
      // is dropped and the exception leaves call().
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
