/*
 * Copies the SingleIntParser value into the endTime of the SessionState given at construction and
 * returns that same object; SessionUpdateConsumer stores this field under communication_interval.
 */
package app.ble.cgm.requests;

import app.device.parsers.SingleIntParser;

public final class TransmitterStateMapper implements h.a.r.j_2 {
    public final SessionState state;

    public TransmitterStateMapper(SessionState state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object transmitterState) {
        SessionState state = this.state;
        SingleIntParser reading = (SingleIntParser) transmitterState;
        state.endTime = reading.value;
        return state;
    }
}
