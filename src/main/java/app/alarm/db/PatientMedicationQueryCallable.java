/*
 * Maps the rows of one patient_medication_events query into a list of PatientMedicationEvent
 * objects, for a caller that runs it as a Callable. The constructor only stores the dao and
 * statement. call() obtains a Cursor from dao.database and the statement, takes one int per column
 * name for the 17 columns before the loop, and fills one new event per row using those ints as
 * indexes. The mapping matches the one inside PatientMedicationDao.getEvents, so changing the
 * column set means editing both places. The cursor is closed in a finally, and the statement's p()
 * is called only from finalize().
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;

import android.database.Cursor;

import e.v.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PatientMedicationQueryCallable implements Callable {
    /**
     * Only its database field is used, to obtain the cursor.
     */
    public final PatientMedicationDao dao;
    public final i_2 statement;

    public PatientMedicationQueryCallable(PatientMedicationDao dao, i_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        Cursor _cursor = e.v.q.b.b(dao.database, statement, false);
        try {
            // Computed once before the loop, so each row reads by index instead of repeating the
            // per-name step.
            int _cursorIndexOfDbId = e.p.c0.a.j(_cursor, "dbId");
            int _cursorIndexOfTimestamp = e.p.c0.a.j(_cursor, "timestamp");
            int _cursorIndexOfNearestBgValue = e.p.c0.a.j(_cursor, "nearestBgValue");
            int _cursorIndexOfMedicationName = e.p.c0.a.j(_cursor, "medicationName");
            int _cursorIndexOfAmount = e.p.c0.a.j(_cursor, "amount");
            int _cursorIndexOfDate = e.p.c0.a.j(_cursor, "date");
            int _cursorIndexOfId = e.p.c0.a.j(_cursor, "id");
            int _cursorIndexOfPid = e.p.c0.a.j(_cursor, "pid");
            int _cursorIndexOfType = e.p.c0.a.j(_cursor, "type");
            int _cursorIndexOfMedicationType = e.p.c0.a.j(_cursor, "medicationType");
            int _cursorIndexOfMedicationTypeName = e.p.c0.a.j(_cursor, "medicationTypeName");
            int _cursorIndexOfSynced = e.p.c0.a.j(_cursor, "synced");
            int _cursorIndexOfTransmitterId = e.p.c0.a.j(_cursor, "transmitterId");
            int _cursorIndexOfSessionId = e.p.c0.a.j(_cursor, "sessionId");
            int _cursorIndexOfStartTime = e.p.c0.a.j(_cursor, "startTime");
            int _cursorIndexOfAddOrEditOrDelFlag = e.p.c0.a.j(_cursor, "addOrEditOrDelFlag");
            int _cursorIndexOfDateStr = e.p.c0.a.j(_cursor, "dateStr");
            // Sized from getCount(), so no rows gives an empty list, never null.
            List<PatientMedicationEvent> _result = new ArrayList<PatientMedicationEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PatientMedicationEvent _item;
                // Built with the no-argument constructor, and then every field is set from the
                // row, so none keeps a constructor default.
                _item = new PatientMedicationEvent();
                final int _tmpDbId;
                // Read as int, while both adapters in PatientMedicationDao bind dbId with
                // bindLong.
                _tmpDbId = _cursor.getInt(_cursorIndexOfDbId);
                _item.dbId = _tmpDbId;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
                final double _tmpNearestBgValue;
                _tmpNearestBgValue = _cursor.getDouble(_cursorIndexOfNearestBgValue);
                _item.nearestBgValue = _tmpNearestBgValue;
                final String _tmpMedicationName;
                _tmpMedicationName = _cursor.getString(_cursorIndexOfMedicationName);
                _item.medicationName = _tmpMedicationName;
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                _item.amount = _tmpAmount;
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                _item.date = _tmpDate;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpPid;
                _tmpPid = _cursor.getString(_cursorIndexOfPid);
                _item.pid = _tmpPid;
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.type = _tmpType;
                final String _tmpMedicationType;
                _tmpMedicationType = _cursor.getString(_cursorIndexOfMedicationType);
                _item.medicationType = _tmpMedicationType;
                final String _tmpMedicationTypeName;
                _tmpMedicationTypeName = _cursor.getString(_cursorIndexOfMedicationTypeName);
                _item.medicationTypeName = _tmpMedicationTypeName;
                final boolean _tmpSynced;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSynced);
                // Nonzero means true: 1 gives true and 0 gives false, mirroring the 1 and 0 the
                // adapters bind.
                _tmpSynced = _tmp != 0;
                _item.synced = _tmpSynced;
                final String _tmpTransmitterId;
                _tmpTransmitterId = _cursor.getString(_cursorIndexOfTransmitterId);
                _item.transmitterId = _tmpTransmitterId;
                final int _tmpSessionId;
                _tmpSessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item.sessionId = _tmpSessionId;
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.startTime = _tmpStartTime;
                final int _tmpAddOrEditOrDelFlag;
                // Read back unfiltered, so any exclusion of flag 2 must come from the statement's
                // SQL, as in getEvents.
                _tmpAddOrEditOrDelFlag = _cursor.getInt(_cursorIndexOfAddOrEditOrDelFlag);
                _item.addOrEditOrDelFlag = _tmpAddOrEditOrDelFlag;
                final String _tmpDateStr;
                _tmpDateStr = _cursor.getString(_cursorIndexOfDateStr);
                _item.dateStr = _tmpDateStr;
                _result.add(_item);
            }
            // The list follows the cursor's order, and this loop does not sort.
            return _result;
        } finally {
            // Runs on return and on a thrown exception alike.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Called only on finalization, so repeated call() runs do not trigger p() themselves.
        statement.p();
    }
}
