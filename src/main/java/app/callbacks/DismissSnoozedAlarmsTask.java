/*
 * Ends the current sensor session and clears the snooze on its alarms. It runs as a Callable that
 * returns a new empty Object. First the session row for the stored transmitter id and session
 * start gets an end time of now, in seconds. Then every alarm event of the session with snoozeTime
 * above zero is read, each cursor row is mapped by hand into a PatientAlarmEvent, and each event
 * is written back with snoozeTime set to 0.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.TransmitterInfoFragment;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.database.Cursor;

import app.alarm.db.AlarmEventDao;
import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.CgmSessionDao;
import app.ble.cgm.requests.AppPreferences;
import app.device.data.GlucoseRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class DismissSnoozedAlarmsTask implements Callable {
    public final TransmitterInfoFragment fragment;

    @Override
    public final Object call() {
        TransmitterInfoFragment transmitterInfoFragment = this.fragment;
        CgmSessionDao carbsEventDao = InfinovoDb.getInstance(transmitterInfoFragment.getContext()).sessionDao();
        String transmitterId = AppPreferences.getTransmitterId(transmitterInfoFragment.getContext());
        long sessionStart = AppPreferences.getSessionStartTime(transmitterInfoFragment.getContext());
        // When no session matches, getSession returns null, no end time is written, and the alarm
        // step still runs.
        GlucoseRecord byId = carbsEventDao.getSession(transmitterId, sessionStart);
        if (byId != null) {
            // endTime is stored in whole seconds: a clock of 1,700,000,000,123 ms gives
            // 1,700,000,000.
            byId.endTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            carbsEventDao.updateSession(byId);
        }

        // The alarm query reads its transmitter id and session start through separate preference
        // keys. The defaults are an empty string and 0 when the keys are missing.
        String key_transmitter_id = AppPreferences.getString(transmitterInfoFragment.getContext(), "transmitter_id_key", "");
        long sessionStartTime = AppPreferences.getLong(transmitterInfoFragment.getContext(), "session_start_time", 0L);

        AlarmEventDao alarmEventDao = InfinovoDb.getInstance(transmitterInfoFragment.getContext()).alarmEventDao();
        // The preference value is treated as seconds and converted to milliseconds for the
        // startTime comparison: 1,700,000,000 becomes 1,700,000,000,000.
        long sessionStartMillis = TimeUnit.SECONDS.toMillis(sessionStartTime);
        AlarmEventDaoImpl alarmEventDaoImpl = (AlarmEventDaoImpl) alarmEventDao;
        Objects.requireNonNull(alarmEventDaoImpl);
        // Only snoozed alarms, those with snoozeTime > 0, are read, newest timestamp first.
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM patient_alarms_events WHERE transmitterId = ? AND startTime = ? AND snoozeTime > 0 ORDER BY timestamp DESC",
                2);
        // Position 1 takes the transmitter id, and a null id goes through a different call than a
        // non-null one.
        if (key_transmitter_id == null) {
            query.m(1);
        } else {
            query.n(1, key_transmitter_id);
        }
        query.i(2, sessionStartMillis);
        alarmEventDaoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = e.v.q.b.b(alarmEventDaoImpl.database, query, false);
        List<PatientAlarmEvent> alarmEvents;
        try {
            // Each column index is looked up by name once, before the loop. Rows are then read by
            // position, so the column order of the table does not matter.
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
            // The list is sized to the row count. Zero rows leave it empty, and no update follows.
            alarmEvents = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PatientAlarmEvent event = new PatientAlarmEvent();
                event.dbId = cursor.getInt(dbIdIndex);
                event.timestamp = cursor.getLong(timestampIndex);
                event.bgReading = cursor.getDouble(bgReadingIndex);
                event.date = cursor.getString(dateIndex);
                event.id = cursor.getString(idIndex);
                event.pid = cursor.getString(pidIndex);
                event.alarmType = cursor.getInt(alarmTypeIndex);
                // Boolean columns are stored as integers, and any non-zero value reads as true.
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
                alarmEvents.add(event);
            }
        } finally {
            // The cursor is closed and the query released in finally, even if mapping a row
            // throws.
            cursor.close();
            query.p();
        }

        if(alarmEvents.size() > 0) {
            for(PatientAlarmEvent event : alarmEvents) {
                // Only snoozeTime is changed. Every other field carries the value just read from
                // the cursor into updateEvent.
                event.snoozeTime = 0L;
                ((AlarmEventDaoImpl) InfinovoDb.getInstance(transmitterInfoFragment.getContext()).alarmEventDao()).updateEvent(event);
            }
        }

        return new Object();
    }

    public DismissSnoozedAlarmsTask(TransmitterInfoFragment fragment) {
        this.fragment = fragment;
    }
}
