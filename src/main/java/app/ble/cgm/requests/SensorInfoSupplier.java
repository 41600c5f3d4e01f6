/*
 * A Callable that returns the service's sessionState field as it is when call runs, not as it was
 * when the supplier was created.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import java.util.concurrent.Callable;

public final class SensorInfoSupplier implements Callable {

    public final CGMService service;

    public SensorInfoSupplier(CGMService service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        return service.sessionState;
    }
}
