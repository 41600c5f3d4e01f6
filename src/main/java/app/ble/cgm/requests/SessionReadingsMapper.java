/*
 * Maps an incoming list to stored readings for the current session. Only whether the list is empty
 * matters: a non-empty list triggers a query for non-calibration readings that match the saved
 * transmitter id and session start time, ordered by idWithinSession. An empty list yields a single
 * empty list instead.
 */
package app.ble.cgm.requests;

import app.util.ReadingHelper;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingsCallableAlt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SessionReadingsMapper implements h.a.r.j_2 {
    public final CGMService cgmService;

    public SessionReadingsMapper(CGMService cgmService) {
        this.cgmService = cgmService;
    }

    @Override
    public final Object apply(Object obj) {
        CGMService service = cgmService;
        List list = (List) obj;
        h.a.g_2 result;
        if (list.size() > 0) {
            String transmitterId = PrefsUtil.getString(service.getApplicationContext(), "transmitter_id_key", "");
            // The preference holds seconds, while startTime is compared in milliseconds, so 1,000
            // s becomes 1,000,000 ms; a missing value gives 0.
            long startTime = TimeUnit.SECONDS.toMillis(PrefsUtil.getLong(service.getApplicationContext(), "session_start_time", 0L));
            BgReadingDao2 dao = (BgReadingDao2) ReadingHelper.getReadingDao(service);
            // The 2 is the number of ? placeholders, bound below as 1 for transmitterId and 2 for
            // startTime.
            e.v.i_2 query = e.v.i_2.e("SELECT * FROM bg_readings_table WHERE isCalibration = 0 AND transmitterId = ? AND startTime = ? ORDER BY idWithinSession ASC",
                    2);
            // A null id takes the query.m(1) branch instead of binding a string.
            if (transmitterId == null) {
                query.m(1);
            } else {
                query.n(1, transmitterId);
            }
            query.i(2, startTime);
            h.a.g_2 readings = h.a.g_2.of(e.v.l_2.a(dao.db, false, new String[]{"bg_readings_table"}, new BgReadingsCallableAlt(dao, query)));
            // only the first emission is passed on
            result = h.a.g_2.of(readings.take(1L));
        } else {
            // Emits a fresh empty list, not the incoming one.
            result = h.a.g_2.j(new List[]{new ArrayList<>()});
        }
        return result;
    }
}
