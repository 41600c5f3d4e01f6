package cgm.app.common.core.ble.cgm;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.ble.cgm.requests.CgmBleManager;
import app.ble.cgm.requests.ReadDeviceInfoCallable;
import app.ble.cgm.requests.ReadInfoCallable;
import app.ble.cgm.requests.ReadStatusCallable3;
import app.ble.cgm.requests.SensorTimeMapper;
import app.ble.cgm.requests.SensorWrapMapper;
import app.ble.cgm.requests.SessionState;
import app.ble.cgm.requests.StatusMapper;

/**
 * Last step of the connect chain: reads the transmitter's status into a new SessionState, then its session start
 * time and its software version into that state.
 */
public final class ConnectStepMapper implements h.a.r.j_2 {
    public final CGMService service;

    public ConnectStepMapper(CGMService service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object previous) {
        final CgmBleManager manager = service.bleManager;
        return new h.a.s.e.c.o<>(new ReadDeviceInfoCallable(manager)).m(SensorWrapMapper.INSTANCE)
                .i(state -> new h.a.s.e.c.o<>(new ReadInfoCallable(manager)).m(new SensorTimeMapper((SessionState) state)))
                .i(state -> new h.a.s.e.c.o<>(new ReadStatusCallable3(manager)).m(new StatusMapper((SessionState) state)));
    }
}
