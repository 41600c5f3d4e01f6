/*
 * Returns the same ByteTripletParser, fixed at construction, on every call, so a value already
 * known can stand where a Callable is expected.
 */
package app.ble.cgm.requests;

import app.device.parsers.ByteTripletParser;

import java.util.concurrent.Callable;

public final class ConstantCallable implements Callable {
    public final ByteTripletParser value;

    public ConstantCallable(ByteTripletParser value) {
        this.value = value;
    }

    @Override
    public final Object call() {
        return this.value;
    }
}
