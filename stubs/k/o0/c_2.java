package k.o0;

import java.util.concurrent.TimeUnit;

/**
 * Adapter: OkHttp's internal {@code Util} under its obfuscated name; {@code b} is checkDuration: a timeout in whole
 * milliseconds as an int, refused when negative, too large, or a positive duration that would round to 0.
 */
public final class c_2 {
    private c_2() {
    }

    public static int b(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalStateException(name + " < 0");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " too small.");
        }
        return (int) millis;
    }
}
