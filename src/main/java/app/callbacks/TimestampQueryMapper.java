/*
 * Maps a timestamp to the sports events after it for the stored transmitter ID. It casts the
 * database's sports DAO to PatientSportsEventDaoImpl and uses AppPreferences.getStartTimeMillis
 * for the session start, where the log-book mappers use getStartTime.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.PatientSportsEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;

public final class TimestampQueryMapper implements h.a.r.j_2 {

    public final HomeFragment host;

    public TimestampQueryMapper(final HomeFragment host) {
        this.host = host;
    }

    @Override
    public final Object apply(final Object timestamp) {
        return ((PatientSportsEventDaoImpl) InfinovoDb.getInstance(host.getContext())
            .sportsEventDao()).getEventsAfter((Long) timestamp, AppPreferences.getTransmitterId(host.getContext()),
                AppPreferences.getStartTimeMillis(host.getContext()));
    }
}
