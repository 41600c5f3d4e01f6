/*
 * Keeps direct references to the views of the alerts settings screen. Callers can read and set the
 * high, low and urgent-low limit texts and the sound, vibrate and all-notes toggles without
 * looking views up. The constructor receives every view of the layout but stores only those a
 * caller needs; the rest are passed in and dropped.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds the alert-limit rows and note check boxes of the alerts settings screen.
 */
public final class AlertsSettingBinding {

    @NonNull
    public final TextView highAlarmLimitLabel;

    @NonNull
    public final TextView highAlarmLimitValue;

    @NonNull
    public final TextView highLimitLabel;

    @NonNull
    public final TextView highLimitValue;

    @NonNull
    public final TextView lowLimitLabel;

    @NonNull
    public final TextView lowLimitValue;

    /**
     * This is declared as a SwitchCompat despite its name, so it is a switch rather than a check
     * box. It is still a CompoundButton, so isChecked and setChecked work on it like on the two
     * check boxes below.
     */
    @NonNull
    public final SwitchCompat noteAllCheckBox;

    @NonNull
    public final CheckBox noteSoundCheckBox;

    @NonNull
    public final CheckBox noteVibrateCheckBox;

    @NonNull
    public final TextView urgentLowValue;

    /**
     * The root, the three alarm group layouts, highLowLimitTitle and urgentLowLabel are taken but
     * not kept. A caller that needs one of them cannot reach it through this object.
     */
    public AlertsSettingBinding(
            @NonNull ScrollView root,
            @NonNull LinearLayout alarmAllGroup,
            @NonNull LinearLayout alarmSoundGroup,
            @NonNull LinearLayout alarmSoundVibrateGroup,
            @NonNull TextView highAlarmLimitLabel,
            @NonNull TextView highAlarmLimitValue,
            @NonNull TextView highLimitLabel,
            @NonNull TextView highLimitValue,
            @NonNull TextView highLowLimitTitle,
            @NonNull TextView lowLimitLabel,
            @NonNull TextView lowLimitValue,
            @NonNull SwitchCompat noteAllCheckBox,
            @NonNull CheckBox noteSoundCheckBox,
            @NonNull CheckBox noteVibrateCheckBox,
            @NonNull TextView urgentLowLabel,
            @NonNull TextView urgentLowValue) {
        this.highAlarmLimitLabel = highAlarmLimitLabel;
        this.highAlarmLimitValue = highAlarmLimitValue;
        this.highLimitLabel = highLimitLabel;
        this.highLimitValue = highLimitValue;
        this.lowLimitLabel = lowLimitLabel;
        this.lowLimitValue = lowLimitValue;
        this.noteAllCheckBox = noteAllCheckBox;
        this.noteSoundCheckBox = noteSoundCheckBox;
        this.noteVibrateCheckBox = noteVibrateCheckBox;
        this.urgentLowValue = urgentLowValue;
    }

}
