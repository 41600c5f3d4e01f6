/*
 * Callable that returns the ByteTripletParser passed in, unchanged, on each call.
 */
package app.ble.cgm.requests;

import app.device.parsers.ByteTripletParser;

import java.util.concurrent.Callable;

public final class SensorCallable implements Callable {

    public final ByteTripletParser sensor;

    public SensorCallable(ByteTripletParser sensor) {
        this.sensor = sensor;
    }

    @Override
    public final Object call() {
        return sensor;
    }
}
