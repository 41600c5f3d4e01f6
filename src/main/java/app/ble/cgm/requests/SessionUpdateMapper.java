/*
 * Puts each received IntPairParser into the SessionState given at construction and returns that
 * same object, so every mapped value overwrites sensorInfo on one shared holder.
 */
package app.ble.cgm.requests;

import app.device.parsers.IntPairParser;

public final class SessionUpdateMapper implements h.a.r.j_2 {
    public final SessionState holder;

    public SessionUpdateMapper(final SessionState holder) {
        this.holder = holder;
    }

    @Override
    public final Object apply(Object value) {
        SessionState it = this.holder;
        IntPairParser info = (IntPairParser) value;
        it.sensorInfo = info;
        return it;
    }
}
