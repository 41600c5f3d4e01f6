/*
 * Fills a record row's end-time text with the formatted time of a loaded reading.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BgReadingTimeConsumer implements h.a.r.e_2 {
    public final RecordsAdapter.RecordViewHolder holder;
    public final SimpleDateFormat dateFormat;

    public BgReadingTimeConsumer(RecordsAdapter recordsAdapter, RecordsAdapter.RecordViewHolder recordViewHolder, SimpleDateFormat simpleDateFormat) {
        this.holder = recordViewHolder;
        this.dateFormat = simpleDateFormat;
    }

    @Override
    public void accept(Object obj) {
        BgReading it = (BgReading) obj;
        // A null reading or a time of 0 leaves the end-time text unchanged.
        if (it == null || it.time == 0) {
            return;
        }
        // Date treats time as milliseconds since the epoch.
        this.holder.endTimeView.setText(this.dateFormat.format(new Date(it.time)));
    }
}
