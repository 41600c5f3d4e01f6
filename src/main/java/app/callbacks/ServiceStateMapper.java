package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

/**
 * From the bound service to its reading state (0 normal, 1 waiting for the first value, 2 session
 * over), which HomeFragment pairs with the history flag.
 */
public final class ServiceStateMapper implements h.a.r.j_2<CGMService, h.a.g_2<Integer>> {
    public static final ServiceStateMapper INSTANCE = new ServiceStateMapper();

    @Override
    public final h.a.g_2<Integer> apply(CGMService service) {
        return h.a.g_2.of(service.readingStateSubject);
    }
}
