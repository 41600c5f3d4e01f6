/*
 * Maps a Long time value to the result of patientMedicationDao().getEvents for that value, the
 * stored transmitter id and the stored start time in milliseconds. All of these are read through
 * the home fragment's context.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.ble.cgm.requests.AppPreferences;

public final class ReadingsFromTimeMapper implements h.a.r.j_2 {
    public final HomeFragment fragment;

    @Override
    public final Object apply(Object obj) {
        return InfinovoDb.getInstance(this.fragment.getContext()).patientMedicationDao().getEvents(((Long) obj).longValue(), AppPreferences.getTransmitterId(this.fragment.getContext()), AppPreferences.getStartTimeMillis(this.fragment.getContext()));
    }

    public ReadingsFromTimeMapper(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
