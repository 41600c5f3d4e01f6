/*
 * Turns a selected day into the log book's stream of readings for that day. The DateTime is
 * converted to a window from midnight to 23:59:59.000. The window is passed, together with the
 * transmitter id and sensor start time from AppPreferences, to observeReadingsInRange.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;

import androidx.fragment.app.Fragment;

import org.joda.time.DateTime;

public final class DailyReadingsQuery implements h.a.r.j_2 {
    public final LogBookFragment fragment;

    @Override
    public final Object apply(Object time) {
        Fragment f = this.fragment;
        // The input must be a Joda DateTime. The day's start and end times are taken in that
        // DateTime's own time zone.
        DateTime time1 = (DateTime) time;
        BgReadingDao bgEntrys;
        long start, end;
        double threshold;
        String transmitterId;
        long startTime;
        // Zero and Integer.MAX_VALUE are passed as the value range, so the day window is the only
        // real restriction on which readings are returned.
        threshold = 0;
        // The day window runs from the start of the day to 23:59:59.000.
        start = time1.withTimeAtStartOfDay().getMillis();
        end = time1.withTime(23, 59, 59, 0).getMillis();
        bgEntrys = InfinovoDb
                .getInstance(f.getContext())
                .bgReadingDao();
        transmitterId = AppPreferences.getTransmitterId(f.getContext());
        startTime = AppPreferences.getStartTime(f.getContext());
        return ((BgReadingDao2) bgEntrys).observeReadingsInRange(threshold, Integer.MAX_VALUE, start,end,transmitterId,startTime);
    }

    public DailyReadingsQuery(LogBookFragment fragment) {
        this.fragment = fragment;
    }
}
