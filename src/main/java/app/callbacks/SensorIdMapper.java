/*
 * Stream mapping function with one shared stateless instance: it casts each emitted value to
 * CGMService and returns that service's I1 field.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

public final class SensorIdMapper implements h.a.r.j_2 {
    public static final SensorIdMapper INSTANCE = new SensorIdMapper();

    @Override
    public final Object apply(Object obj) {
        CGMService service = (CGMService) obj;
        int translatedSensorId = HomeFragment.NO_STATE;

        return service.I1;
    }
}
