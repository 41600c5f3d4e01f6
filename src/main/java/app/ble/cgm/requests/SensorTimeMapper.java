/*
 * Maps a SessionStartTimeParser onto the SessionState held since construction, setting startTime
 * to its date in epoch milliseconds and returning that same, mutated holder.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.SessionStartTimeParser;

public final class SensorTimeMapper implements h.a.r.j_2 {
    public final SessionState holder;

    @Override
    public final Object apply(final Object o) {
        final SessionState holder = this.holder;
        final SessionStartTimeParser sessionStartTimeParser = (SessionStartTimeParser)o;
        int counter = CGMService.counter;
        // Each apply overwrites startTime, so all calls on one instance share one holder.
        holder.startTime = sessionStartTimeParser.toDate().getTime();
        return holder;
    }

    public SensorTimeMapper(final SessionState holder) {
        this.holder = holder;
    }
}
