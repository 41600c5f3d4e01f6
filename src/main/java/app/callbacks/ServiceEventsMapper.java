package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

/** From the bound service to the transmitter events it reports (connecting, low battery ...). */
public final class ServiceEventsMapper implements h.a.r.j_2<CGMService, h.a.g_2<CGMService.NewStatus>> {
    public static final ServiceEventsMapper INSTANCE = new ServiceEventsMapper();

    @Override
    public final h.a.g_2<CGMService.NewStatus> apply(CGMService service) {
        return h.a.g_2.of(service.newStatusSubject);
    }
}
