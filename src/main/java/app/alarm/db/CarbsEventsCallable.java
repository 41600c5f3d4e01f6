/*
 * Converts a query result into a list of PatientCarbsEvent objects, one per row, as a Callable.
 * call() gets a Cursor from e.v.q.b.b using the dao's __db and the stored statement. It resolves
 * the position of each of the 16 columns once, fills a new PatientCarbsEvent field by field for
 * every row, and closes the cursor before returning. p() is invoked on the statement from finalize
 * alone, so the same instance can be called more than once.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CarbsEventsCallable implements Callable<List<PatientCarbsEvent>> {
    public final CarbsEventDaoImpl dao;
    /**
     * Held until this object is collected; call() passes it to e.v.q.b.b and does not call p() on
     * it.
     */
    public final e.v.i_2 statement;

    public CarbsEventsCallable(CarbsEventDaoImpl dao, e.v.i_2 statement){
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * When finalize runs is up to the garbage collector, and Java may never run it.
     */
    @Override
    public void finalize() {
        this.statement.p();
    }
    @Override
    public List<PatientCarbsEvent> call() {
        final Cursor _cursor = e.v.q.b.b(this.dao.__db, statement, false);
        try {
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
            // Capacity equals the row count; zero rows give an empty list, not null.
            final List<PatientCarbsEvent> _result = new ArrayList<PatientCarbsEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PatientCarbsEvent _item;
                // Built with the no-argument constructor, so every column reaches the object
                // through a field assignment.
                _item = new PatientCarbsEvent();
                // dbId is read as int, timestamp and startTime as long, and nearestBgValue and
                // carbs as double.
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
                // A nonzero value means synced: 1 reads true, 0 reads false.
                final boolean _tmp_synced = _cursor.getInt(_cursorIndexOfSynced) != 0;
                _item.synced = _tmp_synced;
                _item.transmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.dateStr = _cursor.getString(_cursorIndexOfDateStr);
                _item.addOrEditOrDelFlag = _cursor.getInt(_cursorIndexOfAddOrEditOrDelFlag);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed whether the loop ends normally or a read throws.
            _cursor.close();
        }
    }
}
