/*
 * Callable that hands back the ByteTripletParser it was built with.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.ByteTripletParser;

import java.util.concurrent.Callable;

public final class ConfigCallable implements Callable {

    /**
     * Held by reference, so every call returns this same instance.
     */
    public final ByteTripletParser value;

    public ConfigCallable(ByteTripletParser value) {
        this.value = value;
    }

    @Override
    public final Object call() {
        ByteTripletParser result = value;
        // reads CGMService's static field; the value is unused
        int marker = CGMService.initMarker;
        return result;
    }

}
