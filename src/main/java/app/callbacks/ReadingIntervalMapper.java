/*
 * Singleton function that casts its input to BgReading, throwing ClassCastException for anything
 * else, and returns h.a.g_2.k(0, 1, seconds, a.b) passed through m with a TickReadingMapper
 * holding that reading.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import h.a.v.a;

import java.util.concurrent.TimeUnit;

public final class ReadingIntervalMapper implements h.a.r.j_2 {
    public static final ReadingIntervalMapper instance = new ReadingIntervalMapper();

    @Override
    public final Object apply(final Object r) {
        final BgReading reading = (BgReading) r;
        int no_state = HomeFragment.NO_STATE;

        return h.a.g_2.k(0L, 1L, TimeUnit.SECONDS, a.b)
                .m(new TickReadingMapper(reading));
    }
}
