/*
 * Keeps references to the CGM status dialog's views. The dialog uses them to fill in the app
 * version, connection status, days remaining, last calibration, sensor current, sensor and
 * transmitter ids and start time, and to wire the close button. The root layout is the only view
 * passed in without being stored.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

/**
 * Holds the texts and close button of the CGM status dialog; statusText is the connection
 * status text.
 */
public final class CgmStatusBinding {

    @NonNull
    public final TextView appVersionText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView daysRemainingText;

    @NonNull
    public final TextView lastCalibrationText;

    @NonNull
    public final TextView sensorCurrentText;

    @NonNull
    public final TextView sensorIdText;

    @NonNull
    public final TextView sensorStartedText;

    @NonNull
    public final TextView transmitterIdText;

    @NonNull
    public final AppCompatButton closeButton;

    /**
     * The arguments follow the layout order, not the field order; the second TextView is the
     * connection text.
     */
    public CgmStatusBinding(
            @NonNull LinearLayout root,
            @NonNull TextView appVersionText,
            @NonNull TextView connectionText,
            @NonNull TextView daysRemainingText,
            @NonNull TextView lastCalibrationText,
            @NonNull TextView sensorCurrentText,
            @NonNull TextView sensorIdText,
            @NonNull TextView sensorStartedText,
            @NonNull TextView transmitterIdText,
            @NonNull AppCompatButton closeButton) {
        this.appVersionText = appVersionText;
        // The connectionText argument is exposed as statusText, so code looking for a connection
        // field will find that view here.
        this.statusText = connectionText;
        this.daysRemainingText = daysRemainingText;
        this.lastCalibrationText = lastCalibrationText;
        this.sensorCurrentText = sensorCurrentText;
        this.sensorIdText = sensorIdText;
        this.sensorStartedText = sensorStartedText;
        this.transmitterIdText = transmitterIdText;
        this.closeButton = closeButton;
    }

}
