/*
 * Maps a DateTime picked in the log book to that day's insulin events for the current transmitter
 * and sensor session, in ascending timestamp order. It reads the transmitter id and the session
 * start in milliseconds from AppPreferences. It then builds a four-placeholder SELECT on
 * patient_insulin_events and passes it, with an InsulinEventQueryOne, to a call that also names
 * that table.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.InsulinEventQueryOne;
import app.alarm.db.PatientInsulinEventDao;
import app.alarm.db.PatientInsulinEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;

import java.util.Objects;

import org.joda.time.DateTime;

public final class InsulinEventsByDay implements h.a.r.j_2 {
    public final LogBookFragment fragment;

    @Override
    public final Object apply(Object obj) {
        LogBookFragment logBookFragment = this.fragment;
        DateTime dateTime = (DateTime) obj;
        PatientInsulinEventDao eventDao = InfinovoDb.getInstance(logBookFragment.getContext()).patientInsulinEventDao();
        long dayStart = dateTime.withTimeAtStartOfDay().getMillis();
        // The start of the day is inclusive and the start of the next day is exclusive, so every
        // moment of the day is covered.
        long dayEnd = dateTime.withTimeAtStartOfDay().plusDays(1).getMillis();
        String transmitterId = AppPreferences.getTransmitterId(logBookFragment.getContext());
        long sessionStartTime = AppPreferences.getSessionStartMillis(logBookFragment.getContext());
        PatientInsulinEventDaoImpl insulinEventDao = (PatientInsulinEventDaoImpl) eventDao;
        // Only the cast result is checked here, so a null DAO fails before the query is built.
        Objects.requireNonNull(insulinEventDao);
        // events flagged for deletion (addOrEditOrDelFlag 2) are left out
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM patient_insulin_events WHERE timestamp >= ? AND timestamp < ? AND transmitterId = ? AND startTime = ? AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC",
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
        return e.v.l_2.a(insulinEventDao.database, false, new String[]{"patient_insulin_events"},
                new InsulinEventQueryOne(insulinEventDao, query));
    }

    public InsulinEventsByDay(LogBookFragment fragment) {
        this.fragment = fragment;
    }
}
