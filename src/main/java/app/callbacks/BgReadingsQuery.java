/*
 * Builds the blood-glucose reading query for the home screen. It takes a start time in
 * milliseconds and returns a result tied to bg_readings_table. The query selects non-calibration
 * readings that are not waiting to be shown, for the current transmitter and sensor start time,
 * ordered by ascending time.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingListFetcher;
import app.ble.cgm.requests.AppPreferences;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class BgReadingsQuery implements h.a.r.j_2 {
    public final HomeFragment fragment;

    @Override
    public final Object apply(Object time) {
        Fragment f = this.fragment;
        // The input must be a non-null Long. A null input fails when time1 is unboxed into time2.
        Long time1 = (Long) time;
        BgReadingDao dao;
        long time2;
        dao = InfinovoDb.getInstance(f.getContext()).bgReadingDao();
        time2 = time1;
        String transmitterId = AppPreferences.getTransmitterId(f.getContext());
        long startTime = AppPreferences.getStartTimeMillis(f.getContext());
        BgReadingDao2 daoImpl = (BgReadingDao2) dao;
        Objects.requireNonNull(daoImpl);
        e.v.i_2 query = e.v.i_2.e("SELECT * from bg_readings_table WHERE isCalibration = 0 AND value < ? AND time > ? AND time < ? AND transmitterId = ? AND startTime = ? AND isWaitShow = 0 ORDER BY time ASC",
                5);
        // The value limit of Integer.MAX_VALUE and the upper time limit of Long.MAX_VALUE leave
        // only the lower time bound as a real filter. For example, an input of 1000 returns every
        // matching reading with time > 1000.
        query.h(1, (double) Integer.MAX_VALUE);
        query.i(2, time2);
        query.i(3, Long.MAX_VALUE);
        if (transmitterId == null) {
            query.m(4);
        } else {
            query.n(4, transmitterId);
        }
        query.i(5, startTime);
        // The table name list names bg_readings_table as the table the result depends on. A
        // BgReadingListFetcher built from this DAO and the bound query is passed along with it.
        return e.v.l_2.a(daoImpl.database, false, new String[]{"bg_readings_table"}, new BgReadingListFetcher(daoImpl, query));
    }

    public BgReadingsQuery(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
