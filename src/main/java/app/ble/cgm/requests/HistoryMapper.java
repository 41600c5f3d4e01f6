/*
 * Maps an incoming SessionState to a new chain: ReadTransmitterTask runs over the service's
 * current bleManager, and its result is passed through m with a SessionUpdateMapper holding that
 * same state.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

public final class HistoryMapper implements h.a.r.j_2 {
    public final CGMService service;

    public HistoryMapper(CGMService service) {

        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        SessionState info = (SessionState) obj;


        CgmBleManager manager = service.bleManager;
        final ReadTransmitterTask task = new ReadTransmitterTask(manager);
        return new h.a.s.e.c.o<>(task).m(new SessionUpdateMapper(info));
    }

}
