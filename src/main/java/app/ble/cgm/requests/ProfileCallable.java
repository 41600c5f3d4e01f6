/*
 * Callable that returns the ByteTripletParser given at construction, the same instance on every
 * call.
 */
package app.ble.cgm.requests;

import app.device.parsers.ByteTripletParser;

import java.util.concurrent.Callable;

public final class ProfileCallable implements Callable {

    public final ByteTripletParser parser;

    public ProfileCallable(ByteTripletParser parser) {
        this.parser = parser;
    }

    @Override
    public final Object call() {
        return parser;
    }
}
