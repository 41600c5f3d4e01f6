package cgm.app.common.core.ble.cgm;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.ble.cgm.requests.ReadDeviceInfoCallable;
import app.ble.cgm.requests.SessionState;
import app.device.data.StatusRecord;

/** First step of the session chain: reads the transmitter's status afresh into the session state. */
public final class SessionCheckMapper implements h.a.r.j_2 {
    public final CGMService service;

    public SessionCheckMapper(CGMService service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object value) {
        final SessionState state = (SessionState) value;
        return new h.a.s.e.c.o<>(new ReadDeviceInfoCallable(service.bleManager)).m(status -> {
            state.reader = (StatusRecord) status;
            return state;
        });
    }
}
