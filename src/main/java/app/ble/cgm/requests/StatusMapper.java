/*
 * Copies the StringValueParser name into the shared SessionState as softwareVersion and returns
 * that same state object, so later steps in the chain see the change.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.StringValueParser;

public final class StatusMapper implements h.a.r.j_2 {
    public final SessionState state;

    public StatusMapper(SessionState session) {
        this.state = session;
    }

    @Override
    public final Object apply(Object obj) {
        SessionState session = state;
        StringValueParser str = (StringValueParser) obj;
        // reads CGMService's static field; the value is unused
        int marker = CGMService.initMarker;
        session.softwareVersion = str.name;
        return session;
    }

}
