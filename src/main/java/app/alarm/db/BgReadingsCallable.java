/*
 * Reads every row of one query result into a list of BgReading objects, packaged as a Callable.
 * call() gets a Cursor from e.v.q.b.b using the dao's database field and the held statement. It
 * looks up each column's position once, then walks the rows in order, building each BgReading from
 * its time and value columns and filling the other fields afterwards. p() is called on the
 * statement only from finalize, while each cursor is closed before call() returns.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Nothing in call() changes the two fields, so a second call() obtains a new cursor and builds a
 * new list from the same statement.
 */
public class BgReadingsCallable implements Callable<List<BgReading>> {
    public final BgReadingDao2 dao;
    /**
     * Stays referenced until this object is collected; finalize() is the one place that calls p()
     * on it.
     */
    public final e.v.i_2 statement;

    public BgReadingsCallable(BgReadingDao2 dao, e.v.i_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * The garbage collector decides when finalize runs, and Java does not promise it runs at all,
     * so p() reaches the statement at no fixed time after the last call().
     */
    @Override
    public void finalize() {
        this.statement.p();
    }

    @Override
    public List<BgReading> call() {
        final Cursor _cursor = e.v.q.b.b(this.dao.database, statement, false);
        try {
            // Positions are resolved once before the loop and reused for every row; the column
            // named time, not timestamp, feeds the BgReading timestamp.
            final int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "time");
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

            // Presized from getCount(); if the query matches nothing, the loop never runs and an
            // empty list is returned rather than null.
            final List<BgReading> _result = new ArrayList<BgReading>(_cursor.getCount());
            // moveToNext starts before the first row and returns false after the last, so each row
            // is visited once, in cursor order.
            while (_cursor.moveToNext()) {
                final BgReading _item;

                final long _tmpTimestamp;

                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);

                final double _tmpValue;

                _tmpValue = _cursor.getDouble(_cursorIndexOfValue);

                // time and value are the only columns passed to the constructor; every other
                // column is assigned to a public field below.
                _item = new BgReading(_tmpTimestamp, _tmpValue);

                _item.timeString = _cursor.getString(_cursorIndexOfTimeString);

                _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);

                _item.id = _cursor.getString(_cursorIndexOfId);
                _item.byteArray = _cursor.getString(_cursorIndexOfByteArray);
                _item.patientId = _cursor.getString(_cursorIndexOfPatientId);
                _item.rawValue = _cursor.getInt(_cursorIndexOfRawValue);
                _item.sensorId = _cursor.getString(_cursorIndexOfSensorId);
                _item.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.unitsOfMeasure = _cursor.getString(_cursorIndexOfUnitsOfMeasure);
                _item.trend = _cursor.getDouble(_cursorIndexOfTrend);
                _item.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.idWithinSession = _cursor.getInt(_cursorIndexOfIdWithinSession);
                _item.readingCurrent = _cursor.getDouble(_cursorIndexOfReadingCurrent);

                // Flag columns hold integers: 0 becomes false and any other value becomes true, so
                // a stored 1 or even 2 reads as true.
                final boolean _tmp_isCalibration = _cursor.getInt(_cursorIndexOfIsCalibration) != 0;
                _item.isCalibration = _tmp_isCalibration;

                final boolean _tmp_isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
                _item.isSynced = _tmp_isSynced;
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                final boolean _tmp_isAbnormal = _cursor.getInt(_cursorIndexOfIsAbnormal) != 0;
                _item.isAbnormal = _tmp_isAbnormal;
                final boolean _tmp_isWaitShow = _cursor.getInt(_cursorIndexOfIsWaitShow) != 0;
                _item.isWaitShow = _tmp_isWaitShow;
                final boolean _tmp_isGetInHistory = _cursor.getInt(_cursorIndexOfIsGetInHistory) != 0;
                _item.isGetInHistory = _tmp_isGetInHistory;

                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally block closes the cursor after a normal return and also when a getter
            // throws.
            _cursor.close();
        }
    }
}
