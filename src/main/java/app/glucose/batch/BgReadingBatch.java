package app.glucose.batch;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import f.f.a.a.e.n_2;

import java.util.List;

public class BgReadingBatch {
    public n_2 session;
    public BgReading reading;
    public List<BgReading> readings;

    public BgReadingBatch(n_2 session, BgReading bgReading, int pos) {
        this.session = session;
        this.reading = bgReading;
    }

    public BgReadingBatch(n_2 session, BgReading bgReading, int pos, List<BgReading> readings) {
        this.session = session;
        this.reading = bgReading;
        this.readings = readings;
    }
}
