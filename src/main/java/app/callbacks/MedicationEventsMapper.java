/*
 * Maps a chosen day to a query for that day's medication events, in ascending timestamp order. The
 * events must belong to the stored transmitter ID and session start time. The DAO is cast to
 * PatientMedicationDao so that its database field and a PatientMedicationQueryCallable can be
 * used. The four query parameters are filled in order, and the query is then handed to e.v.l_2.a.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.DbQueryMarker;
import app.alarm.db.PatientMedicationDao;
import app.alarm.db.PatientMedicationQueryCallable;
import app.ble.cgm.requests.AppPreferences;

import org.joda.time.DateTime;

public final class MedicationEventsMapper implements h.a.r.j_2 {

    public final LogBookFragment fragment;

    public MedicationEventsMapper(final LogBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(final Object o) {
        final DateTime it = (DateTime) o;
        // The cast below throws ClassCastException if the database returns any other DAO type.
        final DbQueryMarker dao = InfinovoDb.getInstance(fragment.getContext()).medicationEventDao();
        final long dayStart = it.withTimeAtStartOfDay().getMillis();
        // The start of the day is inclusive and the start of the next day is exclusive, so every
        // moment of the day is covered.
        final long dayEnd = it.withTimeAtStartOfDay().plusDays(1).getMillis();
        final String transmitterId = AppPreferences.getTransmitterId(fragment.getContext());
        final long startTime = AppPreferences.getStartTime(fragment.getContext());
        final PatientMedicationDao daoImpl = (PatientMedicationDao) dao;
        // Rows whose addOrEditOrDelFlag is 2 are left out, and rows with a null flag also fail the
        // <> comparison in SQL.
        final e.v.i_2 query = e.v.i_2.e("SELECT * FROM patient_medication_events WHERE timestamp >= ? AND timestamp < ? AND transmitterId = ? AND startTime = ?  AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC",
            4);
        query.i(1, dayStart);
        query.i(2, dayEnd);
        if (transmitterId == null) {
            query.m(3);
        } else {
            query.n(3, transmitterId);
        }
        query.i(4, startTime);
        return e.v.l_2.a(daoImpl.database, false, new String[]{"patient_medication_events"}, new PatientMedicationQueryCallable(daoImpl, query));
    }
}
