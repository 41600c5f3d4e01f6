/*
 * Closes the current sensor session record for the home screen. It runs as a Callable that returns
 * a new empty Object. It looks up the session by the stored transmitter id and session start time
 * and, if a row exists, saves it with endTime set to the current time in whole seconds since the
 * epoch.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.CgmSessionDao;
import app.ble.cgm.requests.AppPreferences;
import app.device.data.GlucoseRecord;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class EndSessionTask implements Callable {
    public final HomeFragment fragment;

    @Override
    public final Object call() {
        HomeFragment homeFragment = this.fragment;
        CgmSessionDao carbsEventDao = InfinovoDb.getInstance(homeFragment.getContext()).sessionDao();
        String transmitterId = AppPreferences.getTransmitterId(homeFragment.getContext());
        long sessionStartTime = AppPreferences.getSessionStartTime(homeFragment.getContext());
        // With no matching session, nothing is written and the call still returns normally.
        GlucoseRecord byId = carbsEventDao.getSession(transmitterId, sessionStartTime);
        if (byId != null) {
            // marks the session as ended now
            byId.endTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            carbsEventDao.updateSession(byId);
        }

        return new Object();
    }

    public EndSessionTask(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
