/*
 * Drives the calibration screen from CGMService.SensorStatus updates. A RUNNING status with
 * pendingAttempts at 1, as set by CommsRestartConsumer, first triggers sendCalibration. A switch
 * on the status then either shows a message and falls through to disable the input controls, or
 * sets sessionActive and a UI state through updateUiState and returns early. Two branches compute,
 * from the stored intervals and session start, the time at which calibration becomes available,
 * and show it as HH:mm.
 */
package app.sensor.listeners;

import android.view.View;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import app.util.ReadingHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SensorStatusConsumer implements h.a.r.e_2 {

    public final CalibrationFragment fragment;

    public SensorStatusConsumer(CalibrationFragment calibrationFragment) {
        this.fragment = calibrationFragment;
    }

    @Override
    public void accept(Object obj) {
        CGMService.SensorStatus sensorStatus = (CGMService.SensorStatus) obj;
        // This check runs for every status before the switch, so the pending resend happens
        // whichever case follows.
        if (sensorStatus == CGMService.SensorStatus.RUNNING && fragment.pendingAttempts == 1) {
            CalibrationFragment.sendCalibration(this.fragment);
        }
        // Cases are ordinals of CGMService.SensorStatus
        switch(sensorStatus.ordinal()) {
            // Cases 0, 1, 2 and 15 break out of the switch and reach the disabling block at the
            // end. Cases 4, 6 and the default return before it.
            case 0:
            case 1:
                fragment.binding.valueText.setVisibility(View.VISIBLE);
                break;
            case 2:
                fragment.binding.valueText.setVisibility(View.VISIBLE);
                fragment.binding.valueText.setText(R.string.sensor_stopped_alert);
                break;
            case 4: {
                // Missing preferences read as 0, so unset intervals feed zeros into the
                // calculation.
                long communicationInterval = AppPreferences.getLong(fragment.getContext(), "communication_interval", 0L);
                long measurementInterval = AppPreferences.getLong(fragment.getContext(), "current_measurement_interval", 0L);
                // The fourth argument is (42 + communication interval) × measurement interval. For
                // example, intervals of 5 and 60 give 47 × 60 = 2820.
                long availableTime = ReadingHelper.calibrationTime(communicationInterval, 60L, measurementInterval, (42L + communicationInterval) * measurementInterval,
                        AppPreferences.getLong(fragment.getContext(), "session_start_time", 0L));
                // availableTime is in seconds; it is converted to milliseconds for Date and
                // formatted as hours and minutes in the default time zone.
                String timeString = new SimpleDateFormat("HH:mm").format(new Date(TimeUnit.SECONDS.toMillis(availableTime)));
                fragment.sessionActive = false;
                // Unlike the default branch, this case never compares against the clock; it always
                // uses state 2 with the time shown.
                CalibrationFragment.updateUiState(fragment, 2);
                fragment.binding.hintText.setVisibility(View.VISIBLE);
                fragment.binding.hintText.setText(timeString);
                return;
            }
            case 6:
                fragment.sessionActive = true;
                CalibrationFragment.updateUiState(fragment, 3);
                fragment.binding.hintText.setVisibility(View.GONE);
                return;
            case 15:
                fragment.binding.valueText.setVisibility(View.VISIBLE);
                break;
            default: {
                long communicationInterval = AppPreferences.getLong(fragment.getContext(), "communication_interval", 0L);
                long measurementInterval = AppPreferences.getLong(fragment.getContext(), "current_measurement_interval", 0L);
                // This is the same calculation as case 4, repeated so the result can be compared
                // with the current time below.
                long availableTime = ReadingHelper.calibrationTime(communicationInterval, 60L, measurementInterval, (42L + communicationInterval) * measurementInterval,
                        AppPreferences.getLong(fragment.getContext(), "session_start_time", 0L));
                String timeString = new SimpleDateFormat("HH:mm").format(new Date(TimeUnit.SECONDS.toMillis(availableTime)));
                // The computed time has been reached
                if (TimeUnit.SECONDS.toMinutes(availableTime) - TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()) <= 0L) {
                    fragment.sessionActive = true;
                    CalibrationFragment.updateUiState(fragment, 0);
                    return;
                }
                fragment.sessionActive = false;
                CalibrationFragment.updateUiState(fragment, 1);
                fragment.binding.hintText.setVisibility(View.VISIBLE);
                fragment.binding.hintText.setText(timeString);
                return;
            }
        }
        // Shared tail for the cases that break: it locks the input and submit button and applies
        // the grey colour and disabled border.
        fragment.binding.searchInput.setEnabled(false);
        fragment.binding.submitButton.setEnabled(false);
        fragment.binding.submitButton.setBackgroundColor(fragment.getResources().getColor(R.color.pair_screen_gn_text));
        fragment.binding.rootLayout.setBackground(fragment.getResources().getDrawable(R.drawable.button_border_disable));
    }
}
