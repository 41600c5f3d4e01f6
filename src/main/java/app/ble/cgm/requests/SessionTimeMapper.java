/*
 * Records the session start as whole seconds on the service, then picks what comes next. With
 * useCache it returns a chain running ReadStatusCallable2 on the BLE manager; otherwise it wraps
 * an Int17Parser(1).
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.Int17Parser;
import app.device.parsers.SessionStartTimeParser;

import java.util.concurrent.TimeUnit;

public final class SessionTimeMapper implements h.a.r.j_2 {
    public final CGMService service;
    public final boolean useCache;

    public SessionTimeMapper(CGMService service, boolean useCache) {
        this.service = service;
        this.useCache = useCache;
    }

    @Override
    public final Object apply(Object obj) {
        CGMService cgm = service;
        SessionStartTimeParser parser = (SessionStartTimeParser) obj;
        // Milliseconds are truncated to seconds, so 1,500,999 ms becomes 1,500 s.
        cgm.sessionStartTime = TimeUnit.MILLISECONDS.toSeconds(parser.toDate().getTime());
        h.a.g_2 result;
        if (useCache) {
            // The manager is reached through cgm.binder.service, not through cgm directly.
            CgmBleManager manager = cgm.binder.service.bleManager;
            ReadStatusCallable2 task = new ReadStatusCallable2(manager);
            result = new h.a.s.e.c.o<>(task);
        } else {
            Int17Parser value = new Int17Parser(1);
            result = new h.a.s.e.c.w<>(value);
        }
        return result;
    }

}
