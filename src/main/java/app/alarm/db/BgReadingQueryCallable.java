/*
 * Turns the rows of one query into a list of BgReading objects, for a caller that runs it as a
 * Callable. The constructor only stores the dao and statement. Each call() obtains a Cursor from
 * dao.database and the statement, takes one int per column name before the loop, and passes those
 * ints as indexes to the Cursor getters for every row. The cursor is closed in a finally whether
 * mapping finishes or throws. The statement's p() is called only from finalize(), not at the end
 * of call().
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.database.Cursor;

import e.v.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BgReadingQueryCallable implements Callable {
    /**
     * Only its database field is read, to obtain the cursor.
     */
    public final BgReadingDao2 dao;
    public final i_2 statement;

    public BgReadingQueryCallable(BgReadingDao2 dao, i_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        Cursor _cursor = e.v.q.b.b(dao.database, statement, false);
        try {
            // Computed once before the loop, so each row reads by index instead of repeating the
            // per-name step for every row.
            int _cursorIndexOfTime = e.p.c0.a.j(_cursor, "time");
            int _cursorIndexOfTimeString = e.p.c0.a.j(_cursor, "timeString");
            int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            int _cursorIndexOfValue = e.p.c0.a.j(_cursor, "value");
            int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            int _cursorIndexOfByteArray = e.p.c0.a.j(_cursor, "byteArray");
            int _cursorIndexOfPatientId = e.p.c0.a.j(_cursor, "patientId");
            int _cursorIndexOfRawValue = e.p.c0.a.j(_cursor, "rawValue");
            int _cursorIndexOfSensorId = e.p.c0.a.j(_cursor, "sensorId");
            int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            int _cursorIndexOfUnitsOfMeasure = e.p.c0.a.j(_cursor, "unitsOfMeasure");
            int _cursorIndexOfTrend = e.p.c0.a.j(_cursor, "trend");
            int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            int _cursorIndexOfIdWithinSession = e.p.c0.a.j(_cursor, "idWithinSession");
            int _cursorIndexOfReadingCurrent = e.p.c0.a.j(_cursor, "readingCurrent");
            int _cursorIndexOfIsCalibration = e.p.c0.a.j(_cursor, "isCalibration");
            int _cursorIndexOfIsSynced = e.p.c0.a.j(_cursor, "isSynced");
            int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            int _cursorIndexOfIsAbnormal = e.p.c0.a.j(_cursor, "isAbnormal");
            int _cursorIndexOfIsWaitShow = e.p.c0.a.j(_cursor, "isWaitShow");
            int _cursorIndexOfIsGetInHistory = e.p.c0.a.j(_cursor, "isGetInHistory");
            // Sized from getCount(), so a query with no rows returns an empty list, never null.
            List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BgReading _item;
                final long _tmpTime;
                final double _tmpValue;
                // time and value are the constructor arguments, and every other field is assigned
                // after construction.
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
                // Created once per row, so each list element is a distinct BgReading.
                _item = new BgReading(_tmpTime,_tmpValue);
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
                // byteArray is stored and read as text, not as a blob.
                _tmpByteArray = _cursor.getString(_cursorIndexOfByteArray);
                _item.byteArray = _tmpByteArray;
                final String _tmpPatientId;
                _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
                _item.patientId = _tmpPatientId;
                final int _tmpRawValue;
                // rawValue, sessionId and idWithinSession are read as int, while time and
                // startTime are read as long.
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
                // Any nonzero integer means true: 1 or 2 gives true, 0 gives false. The other four
                // flags below use the same rule.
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
                // Rows are added in cursor order, so any ordering comes from the statement's SQL,
                // not from this loop.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs both on return and on a thrown exception, so the cursor is not left open.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // p() is called on the statement only when this object is finalized, so call() itself
        // leaves the statement as it was.
        statement.p();
    }
}
