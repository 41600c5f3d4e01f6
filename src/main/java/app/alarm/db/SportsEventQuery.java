/*
 * Turns the rows returned by a bound SELECT on patient_sports_events into a list of
 * PatientSportsEvent objects. getEventsAfter creates it with the DAO and its bound statement. call
 * reads the DAO's __db, walks the cursor row by row and closes the cursor in finally. finalize
 * calls p on the same statement.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SportsEventQuery implements Callable<List<PatientSportsEvent>> {
    /**
     * This is the bound statement from getEventsAfter. Both call and finalize use it.
     */
    public final e.v.i_2 statement;

    public final PatientSportsEventDaoImpl dao;

    public SportsEventQuery(PatientSportsEventDaoImpl d, e.v.i_2 _statement) {
        this.dao = d;
        this.statement = _statement;
    }

    /**
     * This runs at most once, when the garbage collector reclaims the object, so the call to p is
     * tied to the object's lifetime rather than to any call of call.
     */
    @Override
    public void finalize() {
        statement.p();
    }

    @Override
    public List<PatientSportsEvent> call() throws Exception {
        final Cursor _cursor = e.v.q.b.b(dao.__db, statement, false);
        try {
            // All sixteen column positions are computed once, before the loop, and reused for
            // every row.
            final int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
            final int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
            final int _cursorIndexOfNearestBgValue = e.p.c0.a.j(_cursor, "nearestBgValue");
            final int _cursorIndexOfSteps = e.p.c0.a.j(_cursor, "steps");
            final int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
            final int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            final int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
            final int _cursorIndexOfType = e.p.c0.a.j(_cursor, "type");
            final int _cursorIndexOfSportType = e.p.c0.a.j(_cursor, "sportType");
            final int _cursorIndexOfSportTypeName = e.p.c0.a.j(_cursor, "sportTypeName");
            final int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
            final int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            final int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            final int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            final int _cursorIndexOfAddOrEditOrDelFlag = e.p.c0.a.j(_cursor, "addOrEditOrDelFlag");
            final int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            // The list is sized to the row count up front. With no rows the loop never runs, and
            // an empty list is returned rather than null.
            final List<PatientSportsEvent> _result = new ArrayList<PatientSportsEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PatientSportsEvent _item;
                _item = new PatientSportsEvent();
                // Each field is read from the column of the same name, mirroring the bind order
                // used by the insert and update adapters.
                _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.nearestBgValue = _cursor.getDouble(_cursorIndexOfNearestBgValue);
                _item.steps = _cursor.getInt(_cursorIndexOfSteps);
                _item.date = _cursor.getString(_cursorIndexOfDate);
                _item.id = _cursor.getString(_cursorIndexOfId);
                _item.pid = _cursor.getString(_cursorIndexOfPid);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.sportType = _cursor.getString(_cursorIndexOfSportType);
                _item.sportTypeName = _cursor.getString(_cursorIndexOfSportTypeName);
                final int _tmp;
                // Any nonzero synced value maps to true, so a 1 written by the insert or the bulk
                // updates reads back as true, and a 0 reads back as false.
                _tmp = _cursor.getInt(_cursorIndexOfSynced);
                _item.synced = _tmp != 0;
                _item.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.addOrEditOrDelFlag = _cursor.getInt(_cursorIndexOfAddOrEditOrDelFlag);
                _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the cursor whether the loop finishes or throws part way
            // through a row.
            _cursor.close();
        }
    }
}
