/*
 * Turns a selected day into a query over no-calibration blood-glucose events for the log book. It
 * builds the day window, reads the transmitter id and sensor start time from AppPreferences, and
 * selects that day's events in ascending time order. Events marked for deletion are left out. The
 * result is tied to no_calibration_bg_events, and a NoCalibrationBgCallable is built from the DAO
 * and the bound query.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;
import app.alarm.db.NoCalibrationBgCallable;
import app.alarm.db.NoCalibrationBgDaoImpl;
import app.alarm.db.PatientAlarmDao;
import app.ble.cgm.requests.AppPreferences;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import org.joda.time.DateTime;

public final class NoCalibrationBgLoader implements h.a.r.j_2 {
    public final LogBookFragment fragment;

    @Override
    public final Object apply(Object time) {
        Fragment f = this.fragment;
        DateTime time1 = (DateTime) time;
        PatientAlarmDao noCalibrationBgs;
        long start, end;
        String transmitterId;
        long startTime;
        // The day runs from its start up to the start of the next day. The lower bound is
        // inclusive and the upper bound strict in the query, so each row falls in exactly one day.
        start = time1.withTimeAtStartOfDay().getMillis();
        // Adding one day to the day's start, instead of adding a fixed 24 hours, keeps the window
        // right on days that are 23 or 25 hours long when clocks change.
        end = time1.withTimeAtStartOfDay().plusDays(1).getMillis();
        noCalibrationBgs = InfinovoDb.getInstance(f.getContext()).patientAlarmDao();
        transmitterId = AppPreferences.getTransmitterId(f.getContext());
        startTime = AppPreferences.getStartTime(f.getContext());
        NoCalibrationBgDaoImpl daoImpl = (NoCalibrationBgDaoImpl) noCalibrationBgs;
        Objects.requireNonNull(daoImpl);
        // addOrEditOrDelFlag <> 2 hides entries that NoCalibrationBgRemover has marked for
        // deletion, so they leave the log book while their row stays in the table.
        e.v.i_2 query = e.v.i_2.e("SELECT * FROM no_calibration_bg_events WHERE timestamp >= ? AND timestamp < ? AND transmitterId = ? AND startTime = ? AND addOrEditOrDelFlag <> 2 ORDER BY timestamp ASC",
                4);
        query.i(1, start);
        query.i(2, end);
        // A null transmitter id takes a different binding call for placeholder 3, kept separate
        // from the bind used for a real id.
        if (transmitterId == null) {
            query.m(3);
        } else {
            query.n(3, transmitterId);
        }
        query.i(4, startTime);
        return e.v.l_2.a(daoImpl.database, false, new String[]{"no_calibration_bg_events"}, new NoCalibrationBgCallable(daoImpl, query));
    }

    public NoCalibrationBgLoader(LogBookFragment fragment) {
        this.fragment = fragment;
    }
}
