/*
 * Stateless singleton mapper that wraps each StatusRecord, as read by ReadDeviceInfoCallable, in a
 * new SessionState.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.data.StatusRecord;

public final class SensorWrapMapper implements h.a.r.j_2 {
    public static final SensorWrapMapper INSTANCE;

    static {
        INSTANCE = new SensorWrapMapper();
    }

    @Override
    public final Object apply(final Object o) {
        int counter = CGMService.counter;
        return new SessionState((StatusRecord)o);
    }
}
