/*
 * Maps a RawBlockParser to a source that first reads the serial characteristic through
 * ReadStatusCallable and then yields the same RawBlockParser, so the value read is dropped.
 */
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
        // Throws NullPointerException when the service has no bleManager yet.
        Objects.requireNonNull(cgmBleManager);
        ReadStatusCallable readStatusCallable = new ReadStatusCallable(cgmBleManager);
        h.a.s.e.c.o statusSource = new h.a.s.e.c.o<>(readStatusCallable);
        EmptyStringParser emptyStringParser = new EmptyStringParser();
        h.a.s.e.c.w statusSource2 = new h.a.s.e.c.w<>(emptyStringParser);
        EmptyStringParser emptyStringParser2 = new EmptyStringParser();
        // a failed read goes on with an empty name
        h.a.g_2 source = h.a.g_2.of(statusSource.onErrorResumeNext(statusSource2).onErrorReturnItem(emptyStringParser2));
        // The name is ignored; the function given to m always returns the incoming rawBlockParser.
        return source.m(name -> rawBlockParser);
    }

    public SessionStartMapper(final CGMService service) {
        this.service = service;
    }
}
