/*
 * Fills the transmitter info screen with the current sensor session's start time and time left. It
 * expects a list of sessions. Exactly one entry shows the start both plain and inside the
 * sensor_started_on text, plus a remaining-time line. Any other count, zero or several, puts
 * dashes in all three fields. The record keeps times in seconds, and they are converted to
 * milliseconds for formatting.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.TransmitterInfoFragment;

import android.content.res.Resources;
import android.widget.TextView;

import app.device.data.GlucoseRecord;
import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class SensorSessionInfoConsumer implements h.a.r.e_2 {
    public final TransmitterInfoFragment fragment;

    @Override
    public final void accept(Object obj) {
        TransmitterInfoFragment transmitterInfoFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(transmitterInfoFragment);
        if (list.size() == 1) {
            GlucoseRecord currentSession = (GlucoseRecord) list.get(0);
            // The pattern gives day-month-year, then 24-hour time, in the device's default time
            // zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            long start = currentSession.startTime;
            // without a stored start time the current time is shown
            if (start == 0L)
            {
                start = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            }
            transmitterInfoFragment.binding.sensorStartDate.setText(formatter.format(new Date(TimeUnit.SECONDS.toMillis(start))));
            transmitterInfoFragment.binding.sensorStartedOn.setText(transmitterInfoFragment.getString(R.string.sensor_started_on, formatter.format(new Date(TimeUnit.SECONDS.toMillis(start)))));
            // getSessionEndMillis receives the start in seconds. Subtracting now makes the value
            // zero or negative once the session is over.
            long remainingTime = AppPreferences.getSessionEndMillis(start) - System.currentTimeMillis();
            int remainingDays = (int) TimeUnit.MILLISECONDS.toDays(remainingTime);
            // Whole days are split off first, and hours are counted from the rest, both truncated:
            // 3 days 5 h 40 min gives 3 days and 5 hours.
            int remainingHours = (int) TimeUnit.MILLISECONDS.toHours(remainingTime - TimeUnit.DAYS.toMillis(remainingDays));
            if (remainingTime > 0) {
                if (remainingDays == 0) {
                    // Under one day, one hour is added: 5 h 40 min shows as 6 hours and 40 min
                    // shows as 1 hour.
                    int hours = remainingHours + 1;
                    Resources resources = transmitterInfoFragment.getResources();
                    TextView textView = transmitterInfoFragment.binding.remainingTime;
                    textView.setText(transmitterInfoFragment.getString(R.string.remaining_hours, Integer.valueOf(hours),
                            resources.getQuantityString(R.plurals.hours, hours)));
                }
                else
                {
                    // With at least one day left, only a zero hour count is raised to 1, so 2 days
                    // 0 h 30 min reads 2 days 1 hour.
                    int hours = remainingHours == 0 ? remainingHours + 1 : remainingHours;
                    // From 14 whole days on, only the day count is shown.
                    if (remainingDays < 14)
                    {
                        TextView textView = transmitterInfoFragment.binding.remainingTime;
                        textView.setText(transmitterInfoFragment.getString(R.string.remaining_days_hours, Integer.valueOf(remainingDays), transmitterInfoFragment.getResources().
                                getQuantityString(R.plurals.days, remainingDays), Integer.valueOf(hours), transmitterInfoFragment.getResources().
                                getQuantityString(R.plurals.hours, hours)));
                    }
                    else
                    {
                        TextView textView = transmitterInfoFragment.binding.remainingTime;
                        String string = transmitterInfoFragment.getContext().
                                getString(R.string.home_remaining_days, Integer.valueOf(remainingDays));
                        textView.setText(string);
                    }
                }
            } else {
                // Zero or negative remaining time shows sensor_session_ended.
                TextView textView = transmitterInfoFragment.binding.remainingTime;
                String text = transmitterInfoFragment.getContext().getString(R.string.sensor_session_ended);
                textView.setText(text);
            }
        } else {
            transmitterInfoFragment.binding.sensorStartDate.setText("-");
            transmitterInfoFragment.binding.sensorStartedOn.setText("-");
            transmitterInfoFragment.binding.remainingTime.setText("-");
        }
    }

    public SensorSessionInfoConsumer(TransmitterInfoFragment fragment) {
        this.fragment = fragment;
    }
}
