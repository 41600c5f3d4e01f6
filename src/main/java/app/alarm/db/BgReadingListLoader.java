/*
 * Maps the result of one prepared query to a list of BgReading objects, with the same column set
 * and the same row-by-row copy as BgReadingListFetcher. The owning BgReadingDao2 provides the
 * database, and the statement stays with this object, so call() can be run repeatedly on the same
 * bound query. Every run opens its own Cursor through e.v.q.b.b, resolves the twenty-one column
 * names to indexes before reading any row, builds one BgReading per row and always closes the
 * cursor in finally. The statement reaches p only from finalize(), when the object is collected.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BgReadingListLoader implements Callable<List<BgReading>> {
    /**
     * Read only for owner.database, the first argument handed to e.v.q.b.b.
     */
    public final BgReadingDao2 owner;
    public final e.v.i_2 statement;

    public BgReadingListLoader(BgReadingDao2 bgReadingDao2, e.v.i_2 _statement) {
        this.owner = bgReadingDao2;
        this.statement = _statement;
    }

    @Override
    public void finalize() {
        this.statement.p();
    }

    @Override
    public List<BgReading> call() throws Exception {
        Cursor _cursor = e.v.q.b.b(this.owner.database, this.statement, false);
        // Whatever happens while reading, the finally block below closes this cursor before the
        // exception or the list leaves the method.
        try {
            // Indexes are resolved by column name, not position, so the mapping does not depend on
            // the column order of the query; the strings must match the table's column names
            // exactly.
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
            // Sized from getCount(); with no rows the loop never runs and an empty list comes
            // back.
            List<BgReading> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Only time (as a long) and value (as a double) are constructor arguments; the
                // remaining nineteen columns are set directly on the fields.
                BgReading _item = new BgReading(_cursor.getLong(_cursorIndexOfTime), _cursor.getDouble(_cursorIndexOfValue));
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
                // Booleans come back as integers, so != 0 turns them into flags: a stored 0 is
                // false and anything else is true.
                _item.isCalibration = _cursor.getInt(_cursorIndexOfIsCalibration) != 0;
                _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.isAbnormal = _cursor.getInt(_cursorIndexOfIsAbnormal) != 0;
                _item.isWaitShow = _cursor.getInt(_cursorIndexOfIsWaitShow) != 0;
                _item.isGetInHistory = _cursor.getInt(_cursorIndexOfIsGetInHistory) != 0;
                _result.add(_item);
            }
            // The returned list is new on every call and belongs to the caller.
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
