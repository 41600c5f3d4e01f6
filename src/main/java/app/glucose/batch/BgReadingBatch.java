/*
 * Plain holder that pairs a CombinedData chart object with one BgReading and, through the second
 * constructor, a list of further readings stored as compressionAlerts.
 */
package app.glucose.batch;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import com.github.mikephil.charting.data.CombinedData;

import java.util.List;

public class BgReadingBatch {
    public CombinedData session;
    public BgReading reading;
    public List<BgReading> compressionAlerts;

    /**
     * compressionAlerts stays null when this constructor is used, so readers must check it before
     * use.
     */
    public BgReadingBatch(CombinedData session, BgReading bgReading, int pos) {
        this.session = session;
        this.reading = bgReading;
    }

    public BgReadingBatch(CombinedData session, BgReading bgReading, int pos, List<BgReading> readings) {
        this.session = session;
        this.reading = bgReading;
        this.compressionAlerts = readings;
    }
}
