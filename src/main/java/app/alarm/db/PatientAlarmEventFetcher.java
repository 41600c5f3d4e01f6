/*
 * Runs a query supplied by the caller on the DAO's database and turns every result row into a
 * PatientAlarmEvent, returning them in an ArrayList in cursor order. The query object comes in
 * through the constructor and is kept for the life of the instance. call() never invokes p() on
 * it; statement.p() runs from finalize() alone, so call() can be repeated on the same instance.
 * Columns are found by name, and the five 0/1 flag columns become booleans.
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PatientAlarmEventFetcher implements Callable {
    /**
     * Only its database field is used, as the target of the query.
     */
    public final AlarmEventDaoImpl dao;
    public final e.v.i_2 statement;

    public PatientAlarmEventFetcher(AlarmEventDaoImpl dao, e.v.i_2 query) {
        this.dao = dao;
        this.statement = query;
    }

    /**
     * Runs when the garbage collector reclaims this instance, so the moment statement.p() happens
     * is not tied to any call().
     */
    @Override
    public void finalize() {
        this.statement.p();
    }

    @Override
    public Object call() {
        // The cursor is closed in the finally block whether the mapping finishes or throws.
        Cursor cursor = e.v.q.b.b(this.dao.database, this.statement, false);
        try {
            int dbIdIndex = e.p.c0.a.j(cursor, "dbId");
            int timestampIndex = e.p.c0.a.j(cursor, "timestamp");
            int bgReadingIndex = e.p.c0.a.j(cursor, "bgReading");
            int dateIndex = e.p.c0.a.j(cursor, "date");
            int idIndex = e.p.c0.a.j(cursor, "id");
            int pidIndex = e.p.c0.a.j(cursor, "pid");
            int alarmTypeIndex = e.p.c0.a.j(cursor, "alarmType");
            int syncedIndex = e.p.c0.a.j(cursor, "synced");
            int isSnoozedIndex = e.p.c0.a.j(cursor, "isSnoozed");
            int snoozeTimeIndex = e.p.c0.a.j(cursor, "snoozeTime");
            int isDismissedIndex = e.p.c0.a.j(cursor, "isDismissed");
            int alarmHappenTimeIndex = e.p.c0.a.j(cursor, "alarmHappenTime");
            int snoozeDurationIndex = e.p.c0.a.j(cursor, "snoozeDuration");
            int transmitterIdIndex = e.p.c0.a.j(cursor, "transmitterId");
            int sessionIdIndex = e.p.c0.a.j(cursor, "sessionId");
            int startTimeIndex = e.p.c0.a.j(cursor, "startTime");
            int isHistoryIndex = e.p.c0.a.j(cursor, "isHistory");
            int isAlarmedIndex = e.p.c0.a.j(cursor, "isAlarmed");
            int dateStrIndex = e.p.c0.a.j(cursor, "dateStr");
            // A raw list presized to the row count; an empty result gives an empty list.
            ArrayList list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                PatientAlarmEvent event = new PatientAlarmEvent();
                // dbId and sessionId are read as int, the time fields as long, and bgReading as
                // double.
                event.dbId = cursor.getInt(dbIdIndex);
                event.timestamp = cursor.getLong(timestampIndex);
                event.bgReading = cursor.getDouble(bgReadingIndex);
                event.date = cursor.getString(dateIndex);
                event.id = cursor.getString(idIndex);
                event.pid = cursor.getString(pidIndex);
                event.alarmType = cursor.getInt(alarmTypeIndex);
                // flag is reused for each of the five flag columns, and its starting value of true
                // is always overwritten. Any nonzero value maps to true: a synced value of 2 gives
                // true, and 0 gives false.
                boolean flag = true;
                if (cursor.getInt(syncedIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                event.synced = flag;
                if (cursor.getInt(isSnoozedIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                event.isSnoozed = flag;
                event.snoozeTime = cursor.getLong(snoozeTimeIndex);
                if (cursor.getInt(isDismissedIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                event.isDismissed = flag;
                event.alarmHappenTime = cursor.getLong(alarmHappenTimeIndex);
                event.snoozeDuration = cursor.getLong(snoozeDurationIndex);
                event.transmitterId = cursor.getString(transmitterIdIndex);
                event.sessionId = cursor.getInt(sessionIdIndex);
                event.startTime = cursor.getLong(startTimeIndex);
                if (cursor.getInt(isHistoryIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                event.isHistory = flag;
                if (cursor.getInt(isAlarmedIndex) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                event.isAlarmed = flag;
                event.dateStr = cursor.getString(dateStrIndex);
                list.add(event);
            }

            return list;
        } finally {
            cursor.close();
        }

    }
}
