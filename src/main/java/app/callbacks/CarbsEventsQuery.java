/*
 * Turns a date from an Rx stream into an Observable of the carbs events logged on that calendar
 * day for the current transmitter and sensor session, oldest first. On each call, apply reads the
 * transmitter id and session start from AppPreferences. It binds them with the day's bounds into
 * the four SQL placeholders and hands the query to RxRoom. The list is re-queried whenever
 * patient_carbs_events changes.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import app.alarm.db.CarbsEventDaoImpl;
import app.alarm.db.CarbsEventsCallable;
import app.ble.cgm.requests.AppPreferences;

import io.reactivex.functions.Function;

import org.joda.time.DateTime;

/**
 * Used as an Rx mapping function: the incoming value must be a DateTime, and the result is an
 * Observable rather than a list.
 */
public final class CarbsEventsQuery implements Function {
    public final LogBookFragment fragment;

    @Override
    public final Object apply(Object dateTime) {
        DateTime time = (DateTime) dateTime;
        CarbsEventDaoImpl carbsEventDaoImpl = (CarbsEventDaoImpl) InfinovoDb.getDatabase(fragment.getContext())
                .getCarbsDao();

        // withTimeAtStartOfDay works in the DateTime's own zone, so any moment of a day maps to
        // that day's midnight in epoch millis.
        long startTime = time.withTimeAtStartOfDay().getMillis();
        // The start of the day is inclusive and the start of the next day is exclusive, so every
        // moment of the day is covered.
        long endTime = time.withTimeAtStartOfDay().plusDays(1).getMillis();
        String transmitterId = AppPreferences.getTransmitterId(fragment.getContext());
        long sessionStartTime = AppPreferences.getStartTime(fragment.getContext());
        // The SQL keeps rows in the day window for this transmitter and session and leaves out
        // rows whose addOrEditOrDelFlag is 2.
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM patient_carbs_events WHERE timestamp >= ? AND timestamp < ? AND transmitterId = ? AND startTime = ? AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC",
                4);
        query.bindLong(1, startTime);
        query.bindLong(2, endTime);
        // With no stored transmitter id, SQL NULL is bound; `transmitterId = NULL` is never true
        // in SQL, so no rows match.
        if (transmitterId == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, transmitterId);
        }
        query.bindLong(4, sessionStartTime);
        // false means the query is not run inside a transaction; the table-name array tells RxRoom
        // which table's changes trigger a fresh emission.
        return RxRoom.createObservable(carbsEventDaoImpl.db, false, new String[]{"patient_carbs_events"}, new CarbsEventsCallable(carbsEventDaoImpl, query));
    }

    public CarbsEventsQuery(LogBookFragment logBookFragment) {
        this.fragment = logBookFragment;
    }
}
