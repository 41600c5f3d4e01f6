/*
 * Function that turns a Long into the result of observeCalibrationsAfter, scoped to the
 * transmitter id and start time read from AppPreferences on each call.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import androidx.fragment.app.Fragment;

import app.alarm.db.BgReadingDao2;
import app.ble.cgm.requests.AppPreferences;

public final class ReadingsLoader implements h.a.r.j_2 {
    public ReadingsLoader(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(final Object it) {
        Fragment owner = this.owner;
        // The input must be a Long; null throws NullPointerException on unboxing and any other
        // type throws ClassCastException.
        final long v = (long) it;
        return ((BgReadingDao2) InfinovoDb.getInstance(owner.getContext())
                .bgReadingDao()).observeCalibrationsAfter(
                        v, AppPreferences.getTransmitterId(owner.getContext()),
                        AppPreferences.getStartTimeMillis(owner.getContext())
                );
    }

    public final HomeFragment owner;
}
