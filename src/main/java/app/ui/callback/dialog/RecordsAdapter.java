/*
 * Shows a list of glucose records, one row each, with the transmitter id, the start time, an end
 * time loaded separately and a download button. onCreateViewHolder inflates the rows, and
 * RecordViewHolder finds their views once. onBindViewHolder fills a row and colours it if it
 * matches the session stored in PrefUtils. It then starts the end-time load and attaches an
 * ExportClickListener. The listeners reach context through the adapter.
 */
package app.ui.callback.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ble.cgm.requests.PrefUtils;
import app.device.data.GlucoseRecord;

import com.infinovo.china.android.R;

import h.a.s.e.c.o;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapts the viewElements in wear his list
 */

public class RecordsAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<GlucoseRecord> records;

    public RecordsAdapter(Context mContext, List<GlucoseRecord> records) {
        this.context = mContext;
        this.records = records;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the layout's parameters apply.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_wear_his_adapter, parent, false);
        return new RecordViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, which only creates RecordViewHolder, so the
        // cast holds.
        final RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        final GlucoseRecord record = records.get(position);
        // The same formatter goes to BgReadingTimeConsumer, so start and end times share the
        // yyyy/MM/dd HH:mm pattern in the default locale and time zone.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        // highlight the record of the currently running session
        if (record.transmitterId != null && PrefUtils.getTransmitterId(context) != null && PrefUtils.getStartTime(context) != 0L
                && record.transmitterId.equals(PrefUtils.getTransmitterId(context))
                && TimeUnit.SECONDS.toMillis(record.startTime) == PrefUtils.getStartTime(context)) {
            // The condition compares seconds with milliseconds: a record startTime of 1,000 s
            // matches a stored start time of 1,000,000 ms. The null checks let equals run only on
            // real ids, and a stored start time of 0 never matches.
            recordViewHolder.transmitterIdView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            recordViewHolder.startTimeView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            recordViewHolder.endTimeView.setTextColor(context.getResources().getColor(R.color.colorAccent));

        } else {
            // Both branches set all three colours because holders are recycled; without the else a
            // row could keep the accent colour of the record it showed before.
            recordViewHolder.transmitterIdView.setTextColor(context.getResources().getColor(R.color.chart_bg_indicator));
            recordViewHolder.startTimeView.setTextColor(context.getResources().getColor(R.color.chart_bg_indicator));
            recordViewHolder.endTimeView.setTextColor(context.getResources().getColor(R.color.chart_bg_indicator));
        }
        recordViewHolder.transmitterIdView.setText(record.transmitterId);
        // startTime is in seconds, so it is turned into milliseconds for Date: 1,700,000,000
        // becomes 1,700,000,000,000.
        recordViewHolder.startTimeView.setText(dateFormat.format(new Date(TimeUnit.SECONDS.toMillis(record.startTime))));

        // The record's readings are loaded outside the bind call, and the result goes to
        // BgReadingTimeConsumer with this holder and formatter. Holders are recycled, so the
        // previous record's load is disposed and its end time cleared first: its result must not
        // land in this row, and a record without readings shows no end time.
        if (recordViewHolder.endTimeLoad != null) {
            recordViewHolder.endTimeLoad.dispose();
        }
        recordViewHolder.endTimeView.setText("");
        // The Disposable returned by q is kept in endTimeLoad so that the next bind of this holder
        // can dispose it.
        recordViewHolder.endTimeLoad = new o<>(new BgReadingLoader(this, record))
                .s(h.a.v.a.c)
                .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .q(new BgReadingTimeConsumer(this, recordViewHolder, dateFormat), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d);

        // A new listener is made on every bind, so the button exports the record now shown, not
        // one from an earlier bind of this holder.
        recordViewHolder.downloadView.setOnClickListener(new ExportClickListener(this, record));

    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list, so changes to it appear only after the adapter
        // is notified; an empty list shows no rows.
        return records.size();
    }


    /**
     * As an inner class, each holder keeps a reference to its adapter; views are looked up once
     * here, so binding needs no further lookups.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView transmitterIdView;
        public TextView startTimeView;
        public TextView endTimeView;
        public ImageView downloadView;
        // the running load of the bound record's end time
        public Disposable endTimeLoad;

        public RecordViewHolder(final View itemView) {
            super(itemView);
            transmitterIdView = itemView.findViewById(R.id.record_transmitter_id);
            startTimeView = itemView.findViewById(R.id.record_start_time);
            endTimeView = itemView.findViewById(R.id.record_end_time);
            // These ids must exist in fragment_wear_his_adapter; a missing one leaves its field
            // null, and binding then fails with a NullPointerException.
            downloadView = itemView.findViewById(R.id.tv_report_dowload);
        }
    }
}
