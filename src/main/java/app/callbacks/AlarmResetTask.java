/*
 * Clears the snooze time on every active alarm of one type for the current sensor session. It
 * reads the transmitter id and sensor start time from AppPreferences, and uses them to select the
 * undismissed alarm events of the given type, newest first. Each row is copied into a
 * PatientAlarmEvent, and the cursor is closed before any change is made. The events then get a
 * snooze time of zero and are written back in one updateEvents call. The task is meant to run as a
 * Callable off the main thread, and its result is only a fresh non-null Object.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import app.alarm.db.AlarmEventDao;
import app.alarm.db.AlarmEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;

import android.database.Cursor;

import androidx.fragment.app.Fragment;

import e.p.c0.a;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Holds the fragment only as a source of a Context, and holds the alarm type to reset; both are
 * fixed at construction.
 */
public final class AlarmResetTask implements Callable<Object> {
    public final HomeFragment fragment;
    public final int alarmType;

    @Override
    public final Object call() {
        Fragment f = this.fragment;
        int type = this.alarmType;
        AlarmEventDao eventDao = InfinovoDb.getInstance(f.getContext()).alarmEventDao();
        String transmitterId = AppPreferences.getTransmitterId(f.getContext());
        long startTime = AppPreferences.getStartTimeMillis(f.getContext());
        AlarmEventDaoImpl daoImpl = (AlarmEventDaoImpl) eventDao;
        Objects.requireNonNull(daoImpl);
        // The three placeholders are filled in order: the alarm type, the transmitter id and the
        // start time in milliseconds. Only rows that match all three and have isDismissed = 0 are
        // returned.
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM patient_alarms_events WHERE alarmType = ? AND isDismissed = 0 AND transmitterId = ? AND startTime = ? ORDER BY timestamp DESC",
                3);
        query.i(1, type);
        // A null transmitter id takes a different binding call from a real id, so no alarm rows
        // are filtered by a missing preference string.
        if (transmitterId == null) {
            query.m(2);
        } else {
            query.n(2, transmitterId);
        }
        query.i(3, startTime);
        daoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = e.v.q.b.b(daoImpl.database, query, false);
        ArrayList<PatientAlarmEvent> list;
        try {
            // Column positions are looked up once by name, before the loop. Each row then reads by
            // index, and this keeps working if the table's column order changes.
            int dbIdIndex = a.j(cursor, "dbId");
            int timestampIndex = a.j(cursor, "timestamp");
            int bgReadingIndex = a.j(cursor, "bgReading");
            int dateIndex = a.j(cursor, "date");
            int idIndex = a.j(cursor, "id");
            int pidIndex = a.j(cursor, "pid");
            int alarmTypeIndex = a.j(cursor, "alarmType");
            int syncedIndex = a.j(cursor, "synced");
            int isSnoozedIndex = a.j(cursor, "isSnoozed");
            int snoozeTimeIndex = a.j(cursor, "snoozeTime");
            int isDismissedIndex = a.j(cursor, "isDismissed");
            int alarmHappenTimeIndex = a.j(cursor, "alarmHappenTime");
            int snoozeDurationIndex = a.j(cursor, "snoozeDuration");
            int transmitterIdIndex = a.j(cursor, "transmitterId");
            int sessionIdIndex = a.j(cursor, "sessionId");
            int startTimeIndex = a.j(cursor, "startTime");
            int isHistoryIndex = a.j(cursor, "isHistory");
            int isAlarmedIndex = a.j(cursor, "isAlarmed");
            int dateStrIndex = a.j(cursor, "dateStr");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PatientAlarmEvent event = new PatientAlarmEvent();
                event.dbId = cursor.getInt(dbIdIndex);
                event.timestamp = cursor.getLong(timestampIndex);
                event.bgReading = cursor.getDouble(bgReadingIndex);
                event.date = cursor.getString(dateIndex);
                event.id = cursor.getString(idIndex);
                event.pid = cursor.getString(pidIndex);
                event.alarmType = cursor.getInt(alarmTypeIndex);
                // SQLite has no boolean type. Each flag column is stored as an integer, and any
                // non-zero value reads as true.
                event.synced = cursor.getInt(syncedIndex) != 0;
                event.isSnoozed = cursor.getInt(isSnoozedIndex) != 0;
                event.snoozeTime = cursor.getLong(snoozeTimeIndex);
                event.isDismissed = cursor.getInt(isDismissedIndex) != 0;
                event.alarmHappenTime = cursor.getLong(alarmHappenTimeIndex);
                event.snoozeDuration = cursor.getLong(snoozeDurationIndex);
                event.transmitterId = cursor.getString(transmitterIdIndex);
                event.sessionId = cursor.getInt(sessionIdIndex);
                event.startTime = cursor.getLong(startTimeIndex);
                event.isHistory = cursor.getInt(isHistoryIndex) != 0;
                event.isAlarmed = cursor.getInt(isAlarmedIndex) != 0;
                event.dateStr = cursor.getString(dateStrIndex);
                list.add(event);
            }
        } finally {
            // Closing the cursor and releasing the query in finally frees both even if a column
            // lookup or a read throws partway through.
            cursor.close();
            query.p();
        }
        // Only snoozeTime is changed; isSnoozed and snoozeDuration keep their stored values. For
        // example, three matching events go into one update with three rows. With no matches,
        // updateEvents receives an empty list.
        for (PatientAlarmEvent event : list) {
            event.snoozeTime = 0;
        }
        ((AlarmEventDaoImpl) InfinovoDb
                .getInstance(f.getContext())
                .alarmEventDao())
                .updateEvents(list);
        return new Object();
    }

    public AlarmResetTask(HomeFragment fragment, int alarmType) {
        this.fragment = fragment;
        this.alarmType = alarmType;
    }
}
