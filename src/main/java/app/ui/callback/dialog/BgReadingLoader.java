/*
 * Background lookup of one blood-glucose reading for a record: it opens the app database with the
 * adapter's context and asks the reading DAO for a reading matching the record's transmitter id
 * and start time.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.BgReadingDao;
import app.alarm.db.BgReadingDao2;
import app.device.data.GlucoseRecord;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class BgReadingLoader implements Callable {
    public final RecordsAdapter owner;
    public final GlucoseRecord query;

    public BgReadingLoader(RecordsAdapter recordsAdapter, GlucoseRecord record) {
        this.owner = recordsAdapter;
        this.query = record;
    }

    @Override
    public final Object call() {
        RecordsAdapter recordsAdapter = this.owner;
        GlucoseRecord record = this.query;
        BgReadingDao dao = InfinovoDb.getInstance(recordsAdapter.context).bgReadingDao();

        String host = record.transmitterId;
        TimeUnit unit = TimeUnit.SECONDS;
        // startTime is in seconds and is converted to milliseconds for the query, so 1,700 s
        // becomes 1,700,000 ms.
        long from = unit.toMillis(record.startTime);

        BgReading bgReading = ((BgReadingDao2) dao).getLatestReading(host, from);

        // A missing row yields a new BgReading instead of null, so callers always get an object.
        return bgReading == null ? new BgReading() : bgReading;
    }
}
