/*
 * Maps an incoming SessionState to a new chain: ReadStatusTask runs over the service's current
 * bleManager, and its result is passed through m with a TransmitterStateMapper holding that same
 * state.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

public final class CalibrationMapper
        implements h.a.r.j_2 {

    public final CGMService service;

    public CalibrationMapper(CGMService service) {

        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        SessionState info = (SessionState) obj;


        CgmBleManager manager = service.bleManager;
        final ReadStatusTask task = new ReadStatusTask(manager);
        return new h.a.s.e.c.o<>(task).m(new TransmitterStateMapper(info));
    }

}
