/*
 * Stores the sensor's measurement interval and warm-up time, first and second of the
 * IntPairParser, on the service. It then returns a w built from the shared EmptyResult instance,
 * so the chain goes on without a payload.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.IntPairParser;

import java.util.Objects;

public final class SessionInfoMapper implements h.a.r.j_2 {
    public final CGMService service;

    public SessionInfoMapper(final CGMService service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object value) {
        CGMService service = this.service;
        IntPairParser info = (IntPairParser) value;
        service.measurementInterval = info.first;
        service.sensorWarmTime = info.second;
        // Throws NullPointerException when the service has no binder, after both fields are
        // already set.
        Objects.requireNonNull(service.binder);
        EmptyResult result = EmptyResult.instance;
        return new h.a.s.e.c.w<>(result);
    }
}
