package app.callbacks;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.PatientInsulinEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;

/**
 * Maps a Long timestamp to the DAO's observeEventsAfter query. Transmitter id and start time are read
 * again from preferences on every call, and the DAO must be a PatientInsulinEventDaoImpl.
 */
public final class JournalEventQueryFunction implements h.a.r.j_2 {

    public final HomeFragment fragment;

    @Override
    public final Object apply(Object o) {
        return ((PatientInsulinEventDaoImpl) InfinovoDb.getInstance(fragment.getContext()).patientInsulinEventDao())
                .observeEventsAfter((Long) o, AppPreferences.getTransmitterId(fragment.getContext()),
                        AppPreferences.getStartTimeMillis(fragment.getContext()));
    }

    public JournalEventQueryFunction(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
