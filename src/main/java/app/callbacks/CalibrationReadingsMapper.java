/*
 * Maps a chosen day to a query for that day's calibration readings, oldest first. The readings
 * must belong to the stored transmitter ID and session start time. It works out the day's bounds
 * from the given DateTime, fills the four query parameters in order, and hands the query with its
 * BgReadingQueryCallable to e.v.l_2.a, whose result becomes the mapped value.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingQueryCallable;
import app.ble.cgm.requests.AppPreferences;

import org.joda.time.DateTime;

public final class CalibrationReadingsMapper implements h.a.r.j_2 {

    public final LogBookFragment fragment;

    public CalibrationReadingsMapper(final LogBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(final Object o) {
        final DateTime it = (DateTime) o;
        final BgReadingDao dao = InfinovoDb.getInstance(fragment.getContext()).bgReadingDao();
        final long dayStart = it.withTimeAtStartOfDay().getMillis();
        // Both time bounds are strict, so a reading stamped exactly at the start of the day, or at
        // 23:59:59.000 or later, is left out.
        final long dayEnd = it.withTime(23, 59, 59, 0).getMillis();
        final String transmitterId = AppPreferences.getTransmitterId(fragment.getContext());
        final long startTime = AppPreferences.getStartTime(fragment.getContext());
        final BgReadingDao2 daoImpl = (BgReadingDao2) dao;
        final e.v.i_2 query = e.v.i_2.e("SELECT * from bg_readings_table WHERE isCalibration = 1 AND time > ? AND time < ? AND transmitterId = ? AND startTime = ? ORDER BY time ASC",
            4);
        query.i(1, dayStart);
        query.i(2, dayEnd);
        // A null transmitter ID goes down its own branch, so the string call at position 3 is
        // never given null.
        if (transmitterId == null) {
            query.m(3);
        } else {
            query.n(3, transmitterId);
        }
        query.i(4, startTime);
        return e.v.l_2.a(daoImpl.database, false, new String[]{"bg_readings_table"}, new BgReadingQueryCallable(daoImpl, query));
    }
}
