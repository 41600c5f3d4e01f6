package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.EmptyStringParser;
import app.device.parsers.RawBlockParser;

import java.util.Objects;

public final class SessionStartMapper implements h.a.r.j_2 {
    public final CGMService service;

    @Override
    public final Object apply(final Object o) {
        final CGMService service = this.service;
        RawBlockParser rawBlockParser = (RawBlockParser)o;
        CgmBleManager cgmBleManager = service.bleManager;
        Objects.requireNonNull(cgmBleManager);
        ReadStatusCallable readStatusCallable = new ReadStatusCallable(cgmBleManager);
        h.a.s.e.c.o statusSource = new h.a.s.e.c.o<>(readStatusCallable);
        EmptyStringParser emptyStringParser = new EmptyStringParser();
        h.a.s.e.c.w statusSource2 = new h.a.s.e.c.w<>(emptyStringParser);
        h.a.s.b.a.j_2 statusScheduler = new h.a.s.b.a.j_2<>(statusSource2);
        h.a.s.e.c.z upstream = new h.a.s.e.c.z<>(statusSource, statusScheduler, false);
        EmptyStringParser emptyStringParser2 = new EmptyStringParser();
        h.a.s.b.a.j_2 mapper = new h.a.s.b.a.j_2<>(emptyStringParser2);
        h.a.s.e.c.a0 source = new h.a.s.e.c.a0<>(upstream, mapper);
        return source.m(new SessionInfoMapper(service, rawBlockParser));
    }

    public SessionStartMapper(final CGMService service) {
        this.service = service;
    }
}
