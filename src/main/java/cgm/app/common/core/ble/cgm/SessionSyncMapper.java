package cgm.app.common.core.ble.cgm;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.ble.cgm.requests.ReadInfoCallable;
import app.ble.cgm.requests.SensorTimeMapper;
import app.ble.cgm.requests.SessionState;

/** Last step of the session chain: reads the session start time the transmitter holds into the state. */
public final class SessionSyncMapper implements h.a.r.j_2 {
    public final CGMService service;

    public SessionSyncMapper(CGMService service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object value) {
        return new h.a.s.e.c.o<>(new ReadInfoCallable(service.bleManager)).m(new SensorTimeMapper((SessionState) value));
    }
}
