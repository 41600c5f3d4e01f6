package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.SingleIntParser;

/*
Stores the value read from the sensor on the service
and returns a query for the transmitter info
 */
public final class SessionStateMapper implements h.a.r.j_2 {
    public final CGMService service;

    public SessionStateMapper(CGMService service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object status) {
        CGMService service = this.service;
        SingleIntParser reading = (SingleIntParser) status;
        service.communicationInterval = reading.value;
        CgmBleManager bleManager = service.binder.service.bleManager;
        ReadTransmitterTask task = new ReadTransmitterTask(bleManager);
        return new h.a.s.e.c.o<>(task);
    }
}
