/*
 * Turns each incoming value into a new wrapper around a ConfigCallable built from it. The value
 * must be a ByteTripletParser, or the cast throws ClassCastException. The mapper keeps no state,
 * so INSTANCE can be shared.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import app.device.parsers.ByteTripletParser;
import io.reactivex.functions.Function;

public final class AuthResultMapper implements Function<Object, Object> {
    public static final AuthResultMapper INSTANCE = new AuthResultMapper();

    @Override
    public final Object apply(Object obj){
        ByteTripletParser bytps = (ByteTripletParser)obj;
        int serviceFlag = CGMService.serviceFlag;
        ConfigCallable configCall = new ConfigCallable(bytps);
        return new h.a.s.e.c.o<>(configCall);
    }
}
