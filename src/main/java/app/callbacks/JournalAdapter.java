/*
 * Binds journal events to logbook rows in a RecyclerView, each showing the event's time, an icon,
 * a description and a value. onBindViewHolder reads the events list by position, and its size is
 * the item count, so callers change the list and then notify the adapter. Binding picks the event
 * kind with instanceof checks. Blood glucose readings are compared with the patient's high and low
 * thresholds to choose a high, low or normal icon; the thresholds are multiplied by 18 when
 * unitsOfMeasure is non-zero.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.JournalEvent;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientCarbsEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientMedicationEvent;
import melsatro.co.uk.infinivocgm.models.auth.PatientNoCalibrationBg;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;
import melsatro.co.uk.infinivocgm.models.auth.PatientSportsEvent;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ble.cgm.requests.AppPreferences;
import app.export.excel.GlucoseFormatter;

import com.infinovo.china.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Journal events (BG readings, carbs, etc.) adapter.
 */
public class JournalAdapter extends RecyclerView.Adapter {
    /**
     * Callers may replace or change this list; the adapter reads it directly each time a row is
     * bound or counted.
     */
    public List<JournalEvent> events = new ArrayList<>();
    /**
     * 24-hour time of day, e.g. an event at 14:05 shows "14:05"; it uses the default locale and
     * time zone.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.logbook_recycler_item, parent, false);
        return new JournalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JournalViewHolder vh = (JournalViewHolder) holder;
        JournalEvent event = events.get(position);
        // getTimestamp must return something DateFormat.format accepts, such as a Date or a Number
        // of milliseconds.
        vh.timeView.setText(
                timeFormat.format(event.getTimestamp()));
        PatientSettings patientSettings = AppPreferences.getPatientSettings(vh.valueView.getContext());
        // Thresholds are put on the reading's scale. When unitsOfMeasure is non-zero they are
        // multiplied by 18, so a stored high of 10.0 becomes 180.0; otherwise they are used as
        // stored.
        float highThreshold = (float) (AppPreferences.getPatientSettings(vh.valueView.getContext()).unitsOfMeasure != 0
                ? patientSettings.highThreshold * 18.0d : patientSettings.highThreshold);
        float lowThreshold = (float) (AppPreferences.getPatientSettings(vh.valueView.getContext()).unitsOfMeasure != 0
                ? patientSettings.lowThreshold * 18.0d : patientSettings.lowThreshold);
        // Clickability is set both ways because recycled holders keep the previous row's state;
        // readings and alarms are the only non-clickable kinds.
        if ((event instanceof BgReading) || (event instanceof PatientAlarmEvent)) {
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setClickable(true);
        }
        GlucoseFormatter valueFormatter;
        if (event instanceof BgReading) {
            BgReading bgReading = (BgReading) event;
            // The calibration flag is checked before the abnormal flag and the thresholds, so a
            // calibration reading always gets the calibration icon.
            if (bgReading.isCalibration) {
                vh.imageView.setImageResource(R.drawable.ic_bg_cali_24dp);
                vh.descriptionView.setVisibility(View.VISIBLE);
                vh.descriptionView.setText(R.string.logbook_calibration);
                valueFormatter = new GlucoseFormatter(vh.valueView.getContext(), event.getValue());
                vh.valueView.setText(valueFormatter.formatWithUnit(true));
            } else if (bgReading.isAbnormal) {
                vh.imageView.setBackgroundColor(Color.TRANSPARENT);
                vh.imageView.setImageResource(R.drawable.ic_highlight_off_black_24dp);
                vh.descriptionView.setVisibility(View.VISIBLE);
                vh.descriptionView.setText(R.string.invalid_reading);
                vh.valueView.setText("--");
            } else {
                if (patientSettings.unitsOfMeasure == 0) {
                    double value = bgReading.value;
                    if (AppPreferences.getPatientSettings(vh.valueView.getContext()).unitsOfMeasure != 0) {
                        value = value * 18.0d;
                    }
                    // The result of roundToDecimal is compared with strict > and <, so a reading
                    // equal to a threshold gets the normal icon.
                    if ((float) AppPreferences.roundToDecimal(value) > highThreshold) {
                        vh.imageView.setBackgroundColor(Color.TRANSPARENT);
                        vh.imageView.setImageResource(R.drawable.ic_bg_high_24dp);
                        // INVISIBLE, not GONE, keeps the description's space, so row height
                        // matches rows that show a description.
                        vh.descriptionView.setVisibility(View.INVISIBLE);
                        vh.descriptionView.setText("");
                        // The displayed text comes from event.getValue() through GlucoseFormatter,
                        // not from the possibly scaled value used for the comparison.
                        valueFormatter = new GlucoseFormatter(vh.valueView.getContext(), event.getValue());
                        vh.valueView.setText(valueFormatter.formatWithUnit(true));
                    } else if ((float) AppPreferences.roundToDecimal(value) < lowThreshold) {

                        vh.imageView.setBackgroundColor(Color.TRANSPARENT);
                        vh.imageView.setImageResource(R.drawable.ic_bg_low_24dp);
                        vh.descriptionView.setVisibility(View.INVISIBLE);
                        vh.descriptionView.setText("");
                        valueFormatter = new GlucoseFormatter(vh.valueView.getContext(), event.getValue());
                        vh.valueView.setText(valueFormatter.formatWithUnit(true));
                    } else {
                        vh.imageView.setBackgroundColor(Color.TRANSPARENT);
                        vh.imageView.setImageResource(R.drawable.ic_bg_24dp);
                        vh.descriptionView.setVisibility(View.INVISIBLE);
                        vh.descriptionView.setText("");
                        valueFormatter = new GlucoseFormatter(vh.valueView.getContext(), event.getValue());
                        vh.valueView.setText(valueFormatter.formatWithUnit(true));
                    }
                } else {
                    double value = bgReading.value;
                    if (AppPreferences.getPatientSettings(vh.valueView.getContext()).unitsOfMeasure != 0) {
                        value = value * 18.0d;
                    }
                    // When unitsOfMeasure is non-zero the reading is scaled and rounded up before
                    // comparing, e.g. 7.01 × 18 = 126.18 becomes 127.
                    int min = (int) Math.ceil(value);
                    // The thresholds are rounded with roundToInt, and strict tests again place a
                    // value equal to a threshold in the normal range.
                    if (min > AppPreferences.roundToInt(highThreshold)) {
                        vh.imageView.setBackgroundColor(Color.TRANSPARENT);
                        vh.imageView.setImageResource(R.drawable.ic_bg_high_24dp);
                        vh.descriptionView.setVisibility(View.INVISIBLE);
                        vh.descriptionView.setText("");
                        valueFormatter = new GlucoseFormatter(vh.valueView.getContext(), event.getValue());
                        vh.valueView.setText(valueFormatter.formatWithUnit(true));
                    } else if (min < AppPreferences.roundToInt(lowThreshold)) {
                        vh.imageView.setBackgroundColor(Color.TRANSPARENT);
                        vh.imageView.setImageResource(R.drawable.ic_bg_low_24dp);
                        vh.descriptionView.setVisibility(View.INVISIBLE);
                        vh.descriptionView.setText("");
                        valueFormatter = new GlucoseFormatter(vh.valueView.getContext(), event.getValue());
                        vh.valueView.setText(valueFormatter.formatWithUnit(true));
                    } else {
                        vh.imageView.setBackgroundColor(Color.TRANSPARENT);
                        vh.imageView.setImageResource(R.drawable.ic_bg_24dp);
                        vh.descriptionView.setVisibility(View.INVISIBLE);
                        vh.descriptionView.setText("");
                        valueFormatter = new GlucoseFormatter(vh.valueView.getContext(), event.getValue());
                        vh.valueView.setText(valueFormatter.formatWithUnit(true));
                    }
                }
            }
        }
        // Kinds are tested with separate ifs, not else-ifs, so an event matching several checks
        // gets each matching block applied in order.
        if (event instanceof PatientCarbsEvent) {
            vh.imageView.setImageResource(R.drawable.carbs_icon2);
            vh.descriptionView.setVisibility(View.VISIBLE);
            vh.descriptionView.setText(R.string.diet);
            vh.valueView.setText(holder.itemView.getContext().getString(R.string.journal_carbs_grams, event.getValue()));
            // Only carbs rows are given a long-click listener here, and that listener returns
            // false.
            holder.itemView.setOnLongClickListener(new NoOpJournalLongClickListener(this));
        }
        if (event instanceof PatientInsulinEvent) {
            vh.imageView.setImageResource(R.drawable.insulin_icon2);
            vh.descriptionView.setVisibility(View.VISIBLE);
            vh.descriptionView.setText(R.string.insulin);
            vh.valueView.setText(holder.itemView.getContext().getString(R.string.journal_insulin_units, event.getValue()));
        }
        // str holds the alarm description and is later reused for the no-calibration value text.
        String str = "";
        if (event instanceof PatientAlarmEvent) {
            vh.imageView.setImageResource(R.drawable.ic_warning_24dp);
            vh.descriptionView.setVisibility(View.VISIBLE);
            StringBuilder append;
            String string;
            String string2;
            // alarmType 0 to 3 picks urgent low, low, high or sensor fault text; any other value
            // falls back to the platform's untitled string.
            switch (((PatientAlarmEvent) event).alarmType) {
                case 0:
                    string = holder.itemView.getContext().getString(R.string.urgent_low_event);
                    break;
                case 1:
                    string = holder.itemView.getContext().getString(R.string.low_event);
                    break;
                case 2:
                    string = holder.itemView.getContext().getString(R.string.high_event);
                    break;
                case 3:
                    string = holder.itemView.getContext().getString(R.string.sensor_fault_notification);
                    break;
                default:
                    string = holder.itemView.getContext().getString(android.R.string.untitled);
                    break;
            }
            // A non-zero snooze duration appends a second line formatted with that duration; zero
            // appends nothing.
            if (event.getSnoozeDuration() != 0) {
                StringBuilder append1 = new StringBuilder("\n").append(holder.itemView.getContext().getString(R.string.alram_alert_pause, event.getSnoozeDuration()));
                string2 = append1.toString();
            } else {
                string2 = "";
            }
            append = new StringBuilder(string).append(string2);
            str = append.toString();
            vh.descriptionView.setText(str);
            vh.valueView.setText(new GlucoseFormatter(vh.valueView.getContext(), event.getValue()).formatWithUnit(true));
        }
        if (event instanceof PatientMedicationEvent) {
            vh.imageView.setImageResource(R.drawable.medication_icon2);
            vh.descriptionView.setVisibility(View.VISIBLE);
            vh.descriptionView.setText(R.string.medication);
            // The dose is parsed from the event's name, so a non-numeric name throws
            // NumberFormatException and a null name throws NullPointerException.
            vh.valueView.setText(holder.itemView.getContext().getString(R.string.journal_medication_mg, Double.valueOf(event.getName())));
        }
        if (event instanceof PatientSportsEvent) {
            vh.imageView.setImageResource(R.drawable.sports_icon2);
            vh.descriptionView.setVisibility(View.VISIBLE);
            vh.descriptionView.setText(R.string.movement);
            vh.valueView.setText(holder.itemView.getContext().getString(R.string.journal_sports_steps, event.getValue()));
        }
        // This kind formats its value itself. With unitsOfMeasure 0 it keeps one decimal, e.g.
        // 5.26 shows "5.3". Otherwise it scales and rounds up, e.g. 5.5 × 18 = 99.0 shows "99".
        if (event instanceof PatientNoCalibrationBg) {
            int unitsOfMeasure;
            vh.imageView.setImageResource(R.drawable.bg_record);
            vh.descriptionView.setVisibility(View.VISIBLE);
            vh.descriptionView.setText(R.string.add_event_bg_records);
            TextView textView = vh.valueView;
            Context context = textView.getContext();
            double value = event.getValue();
            // Settings are read once here, so the scaling and the format choice always agree.
            unitsOfMeasure = AppPreferences.getPatientSettings(context).unitsOfMeasure;
            if (unitsOfMeasure != 0) {
                value *= 18.0d;
            }
            if (unitsOfMeasure == 0) {
                // String.format uses the default locale, so the decimal separator can be a comma.
                str = String.format("%.1f %s", value, context.getString(R.string.mmol_L));
            } else {
                str = String.format("%d %s", (int) Math.ceil(value), context.getString(R.string.mg_dL));
            }
            textView.setText(str);
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Holds the views of one logbook row.
     */
    public class JournalViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView valueView;
        public TextView descriptionView;
        public ImageView imageView;

        /**
         * These ids must exist in logbook_recycler_item; a missing one leaves its field null and
         * binding then throws.
         */
        public JournalViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.logbook_item_time);
            valueView = itemView.findViewById(R.id.logbook_item_value);
            descriptionView = itemView.findViewById(R.id.logbook_item_description);
            imageView = itemView.findViewById(R.id.logbook_item_image);
        }
    }
}
