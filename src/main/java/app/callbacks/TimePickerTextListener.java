/*
 * Writes the time picked in a TimePickerDialog into a TextView as hours, a colon, then minutes.
 */
package app.callbacks;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.ReadingHelper;

public class TimePickerTextListener implements TimePickerDialog.OnTimeSetListener {

    public final TextView timeText;

    public TimePickerTextListener(TextView timeText) {
        this.timeText = timeText;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int mins) {
        String timeSet = "";
        String hourString = String.valueOf(hours);
        String minuteString = String.valueOf(mins);
        // Values below 10 go through ReadingHelper.concat with a "0" argument to get two digits.
        // Values of 10 and above use String.valueOf, so 14 and 30 give 14:30.
        if (hours < 10) hourString = ReadingHelper.concat("0", hours);
        if (mins < 10) minuteString = ReadingHelper.concat("0", mins);
        timeSet += hourString + ":";
        timeSet += minuteString;
        timeText.setText(timeSet);
    }
}
