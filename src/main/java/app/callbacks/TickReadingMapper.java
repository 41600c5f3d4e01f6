package app.callbacks;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

/** Hands on the reading it holds at each tick, so the reading's age is shown again every tick. */
public final class TickReadingMapper implements h.a.r.j_2<Long, BgReading> {
    public final BgReading reading;

    public TickReadingMapper(BgReading reading) {
        this.reading = reading;
    }

    @Override
    public final BgReading apply(Long tick) {
        return reading;
    }
}
