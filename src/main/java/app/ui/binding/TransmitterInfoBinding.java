/*
 * Keeps references to the transmitter info screen's views: the device buttons, app version,
 * firmware, serial number, sensor id, start dates, remaining time and the connection progress
 * ring. Several views are stored under names other than their constructor parameter. The labels,
 * titles, barrier, stop icon, test version label and root are passed in but not kept.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;

import com.budiyev.android.circularprogressbar.CircularProgressBar;

/**
 * Holds the transmitter and sensor views of the transmitter info screen. transmitterButton is
 * the pair-transmitter text and transmitterProgress the connection progress ring.
 */
public final class TransmitterInfoBinding {

    @NonNull
    public final Button addNewDeviceButton;

    @NonNull
    public final TextView appVersionLabel;

    @NonNull
    public final TextView changeSensorText;

    @NonNull
    public final CircularProgressBar transmitterProgress;

    @NonNull
    public final TextView firmwareValue;

    @NonNull
    public final TextView transmitterButton;

    @NonNull
    public final TextView remainingTime;

    @NonNull
    public final Button restartCommsButton;

    @NonNull
    public final TextView sensorIdValue;

    @NonNull
    public final TextView sensorStartDate;

    @NonNull
    public final TextView serialNumberValue;

    @NonNull
    public final TextView sensorStartedOn;

    @NonNull
    public final Button stopTransmitterButton;

    /**
     * The parameters come in layout order; ten of the twenty-three are not stored, leaving
     * thirteen fields.
     */
    public TransmitterInfoBinding(
            @NonNull ScrollView root,
            @NonNull Button addNewDeviceButton,
            @NonNull TextView appVersionLabel,
            @NonNull Barrier barrier,
            @NonNull TextView changeSensorText,
            @NonNull CircularProgressBar connectionProgress,
            @NonNull TextView firmwareLabel,
            @NonNull TextView firmwareValue,
            @NonNull TextView pairTransmitter,
            @NonNull TextView remainingUsage,
            @NonNull Button restartCommsButton,
            @NonNull TextView sensorIdLabel,
            @NonNull TextView sensorIdValue,
            @NonNull TextView sensorStartedLabel,
            @NonNull TextView sensorStartedValue,
            @NonNull TextView sensorTitle,
            @NonNull TextView serialNumberLabel,
            @NonNull TextView serialNumberValue,
            @NonNull TextView startDate,
            @NonNull Button stopTransmitterButton,
            @NonNull ImageView stopTransmitterIcon,
            @NonNull TextView testAppVersionLabel,
            @NonNull TextView transmitterTitle) {
        this.addNewDeviceButton = addNewDeviceButton;
        this.appVersionLabel = appVersionLabel;
        this.changeSensorText = changeSensorText;
        // The progress ring comes in as connectionProgress and is kept as transmitterProgress;
        // pairTransmitter and remainingUsage likewise become transmitterButton and remainingTime.
        this.transmitterProgress = connectionProgress;
        this.firmwareValue = firmwareValue;
        this.transmitterButton = pairTransmitter;
        this.remainingTime = remainingUsage;
        this.restartCommsButton = restartCommsButton;
        this.sensorIdValue = sensorIdValue;
        // The two start-date fields cross over: sensorStartDate holds the sensorStartedValue view,
        // and sensorStartedOn (set below) holds the startDate view. Pick the field by the view it
        // holds, not by its name.
        this.sensorStartDate = sensorStartedValue;
        this.serialNumberValue = serialNumberValue;
        this.sensorStartedOn = startDate;
        this.stopTransmitterButton = stopTransmitterButton;
    }

}
