/*
 * Maps a DateTime picked in the log book to the alarm events of that calendar day for the current
 * transmitter and sensor session. It opens the database through the fragment's context and reads
 * the transmitter id and the session start in milliseconds from AppPreferences. It then builds a
 * four-placeholder SELECT on patient_alarms_events and passes it, with a PatientAlarmEventFetcher,
 * to a call that also names that table.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.AlarmEventDao;
import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.PatientAlarmEventFetcher;
import app.ble.cgm.requests.AppPreferences;

import java.util.Objects;

import org.joda.time.DateTime;

public final class AlarmEventsByDay implements h.a.r.j_2 {
    public final LogBookFragment fragment;

    @Override
    public final Object apply(Object obj) {
        LogBookFragment logBookFragment = this.fragment;
        DateTime dateTime = (DateTime) obj;
        AlarmEventDao alarmEventDao = InfinovoDb.getInstance(logBookFragment.getContext()).alarmEventDao();
        long dayStart = dateTime.withTimeAtStartOfDay().getMillis();
        // The upper bound is 23:59:59.000 of the same day and the query compares with <=, so both
        // ends of the range are inclusive.
        long dayEnd = dateTime.withTime(23, 59, 59, 0).getMillis();
        String transmitterId = AppPreferences.getTransmitterId(logBookFragment.getContext());
        long sessionStartTime = AppPreferences.getSessionStartMillis(logBookFragment.getContext());
        AlarmEventDaoImpl alarmEventDaoImpl = (AlarmEventDaoImpl) alarmEventDao;
        Objects.requireNonNull(alarmEventDaoImpl);
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM patient_alarms_events WHERE alarmHappenTime >=? AND alarmHappenTime<=? AND transmitterId = ? AND startTime = ? ",
                4);
        query.i(1, dayStart);
        query.i(2, dayEnd);
        // Position 3 takes the transmitter id, and a null id goes through a different call than a
        // non-null one.
        if (transmitterId == null) {
            query.m(3);
        } else {
            query.n(3, transmitterId);
        }
        query.i(4, sessionStartTime);
        return e.v.l_2.a(alarmEventDaoImpl.database, false, new String[]{"patient_alarms_events"},
                new PatientAlarmEventFetcher(alarmEventDaoImpl, query));
    }

    public AlarmEventsByDay(LogBookFragment fragment) {
        this.fragment = fragment;
    }
}
