/*
 * Maps a timestamp emitted into an Rx stream to the carbs DAO's getEventsAfter result for the
 * current transmitter and session. The transmitter id and session start are read from
 * AppPreferences through the fragment's context on every call.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.CarbsEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;

import io.reactivex.functions.Function;

/*
 *Query carbs table for all events after the timestamp
 */

public final class LongKeyQuery implements Function {

    public final HomeFragment fragment;

    @Override
    public final Object apply(Object rangeStart) {
        // The incoming value must be a Long, or the cast throws ClassCastException. Here the
        // session start comes from getStartTimeMillis, while the LogBook day queries use
        // getStartTime.
        return ((CarbsEventDaoImpl) InfinovoDb.getDatabase(fragment.getContext())
                .getCarbsDao())
                .getEventsAfter((Long) rangeStart,
                        AppPreferences.getTransmitterId(fragment.getContext()),
                        AppPreferences.getStartTimeMillis(fragment.getContext()));
    }

    public LongKeyQuery(HomeFragment home) {
        this.fragment = home;
    }
}
