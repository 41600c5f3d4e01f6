/*
 * Maps every row of a query supplied by the caller on the DAO's database into a PatientAlarmEvent
 * and returns them as an ArrayList. It does this exactly as PatientAlarmEventFetcher does, column
 * for column. Because each class carries its own copy of the mapping, adding or renaming a column
 * in one leaves the other still reading the old set. The query is held for the instance's
 * lifetime: call() never releases it, and statement.p() is left to finalize().
 */
package app.alarm.db;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PatientAlarmEventQuery implements Callable {
    /**
     * Read only for its database field.
     */
    public final AlarmEventDaoImpl dao;
    public final e.v.i_2 statement;

    public PatientAlarmEventQuery(AlarmEventDaoImpl dao, e.v.i_2 query) {
        this.dao = dao;
        this.statement = query;
    }

    /**
     * Ties statement.p() to garbage collection rather than to call(), so the same query stays
     * usable across repeated calls.
     */
    @Override
    public void finalize() {
        this.statement.p();
    }

    @Override
    public Object call() {
        Cursor cursor = e.v.q.b.b(this.dao.database, this.statement, false);
        try {
            // Indexes are resolved once by column name, so the row loop does no name lookups.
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
            // Starts with capacity for every row; when there are no rows, an empty list is
            // returned.
            ArrayList list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                PatientAlarmEvent event = new PatientAlarmEvent();
                event.dbId = cursor.getInt(dbIdIndex);
                event.timestamp = cursor.getLong(timestampIndex);
                event.bgReading = cursor.getDouble(bgReadingIndex);
                event.date = cursor.getString(dateIndex);
                event.id = cursor.getString(idIndex);
                event.pid = cursor.getString(pidIndex);
                event.alarmType = cursor.getInt(alarmTypeIndex);
                // The same flag variable serves synced, isSnoozed, isDismissed, isHistory and
                // isAlarmed in turn. A stored 1, or any other nonzero int, becomes true, and only
                // 0 becomes false.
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
