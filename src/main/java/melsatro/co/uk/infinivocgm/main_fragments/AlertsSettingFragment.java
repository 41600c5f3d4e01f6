/*
 * Shows and edits the patient's alert settings: the all-alerts switch, the sound and vibrate boxes
 * and four glucose thresholds. onCreateView inflates the layout and gathers its views into an
 * AlertsSettingBinding, which onActivityCreated needs, so the view must exist before that step
 * runs. onActivityCreated loads PatientSettings from AppPreferences, copies the values into the
 * views, and only then attaches the listeners. Each checkbox change writes a 1 or 0 flag into the
 * shared patientSettings object and saves the whole object back. The threshold labels open a
 * ThresholdPickerDialog aimed at the matching value text.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.ble.cgm.requests.AppPreferences;
import app.ui.binding.AlertsSettingBinding;
import app.callbacks.ThresholdPickerDialog;
import app.export.excel.GlucoseFormatter;

import com.infinovo.china.android.R;

public class AlertsSettingFragment extends Fragment {
    /**
     * Most recently opened threshold picker; each label click replaces it with a new dialog.
     */
    public ThresholdPickerDialog thresholdDialog;
    /**
     * Loaded in onActivityCreated and shared by every listener below. Its flags hold 1 for on and
     * 0 for off, and each change is saved as a whole object rather than field by field.
     */
    public PatientSettings patientSettings;
    /**
     * Set in onCreateView and null until then, so every method that reads it depends on the view
     * having been created first.
     */
    public AlertsSettingBinding binding;

    /**
     * Writes the whole settings object through AppPreferences with the fragment's context, so it
     * needs the fragment to be attached when called.
     */
    public static void saveSettings(AlertsSettingFragment fragment, PatientSettings settings) {
        AppPreferences.savePatientSettings(fragment.getContext(), settings);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent. The layout's root must be a ScrollView for the cast further
        // down.
        View view = layoutInflater.inflate(R.layout.fragment_alerts_setting, null, false);
        // Id of the view looked up last, reported when it is missing from the layout
        int id = R.id.alarm_all_checkbox_group;
        // Each lookup runs only if the one before it found its view, so the first missing view
        // stops the chain with its id still held in id.
        LinearLayout alarmAllGroup = (LinearLayout) view.findViewById(R.id.alarm_all_checkbox_group);
        if (alarmAllGroup != null) {
            id = R.id.alarm_sound_switch_group;
            LinearLayout alarmSoundGroup = (LinearLayout) view.findViewById(R.id.alarm_sound_switch_group);
            if (alarmSoundGroup != null) {
                id = R.id.alarm_sound_vibrate_checkbox_group;
                LinearLayout alarmSoundVibrateGroup = (LinearLayout) view.findViewById(R.id.alarm_sound_vibrate_checkbox_group);
                if (alarmSoundVibrateGroup != null) {
                    id = R.id.high_Alarm_limit_lable;
                    TextView highAlarmLimitLabel = (TextView) view.findViewById(R.id.high_Alarm_limit_lable);
                    if (highAlarmLimitLabel != null) {
                        id = R.id.high_alarm_limit_value;
                        TextView highAlarmLimitValue = (TextView) view.findViewById(R.id.high_alarm_limit_value);
                        if (highAlarmLimitValue != null) {
                            id = R.id.high_limit_lable;
                            TextView highLimitLabel = (TextView) view.findViewById(R.id.high_limit_lable);
                            if (highLimitLabel != null) {
                                id = R.id.high_limit_value;
                                TextView highLimitValue = (TextView) view.findViewById(R.id.high_limit_value);
                                if (highLimitValue != null) {
                                    id = R.id.high_low_limit_title;
                                    TextView highLowLimitTitle = (TextView) view.findViewById(R.id.high_low_limit_title);
                                    if (highLowLimitTitle != null) {
                                        id = R.id.low__limit_lable;
                                        TextView lowLimitLabel = (TextView) view.findViewById(R.id.low__limit_lable);
                                        if (lowLimitLabel != null) {
                                            id = R.id.low_limit_value;
                                            TextView lowLimitValue = (TextView) view.findViewById(R.id.low_limit_value);
                                            if (lowLimitValue != null) {
                                                id = R.id.note_all_checkBox;
                                                SwitchCompat noteAllCheckBox = (SwitchCompat) view.findViewById(R.id.note_all_checkBox);
                                                if (noteAllCheckBox != null) {
                                                    id = R.id.note_sound_checkBox;
                                                    CheckBox noteSoundCheckBox = (CheckBox) view.findViewById(R.id.note_sound_checkBox);
                                                    if (noteSoundCheckBox != null) {
                                                        id = R.id.note_vibrate_checkBox;
                                                        CheckBox noteVibrateCheckBox = (CheckBox) view.findViewById(R.id.note_vibrate_checkBox);
                                                        if (noteVibrateCheckBox != null) {
                                                            id = R.id.urgent_low_lable;
                                                            TextView urgentLowLabel = (TextView) view.findViewById(R.id.urgent_low_lable);
                                                            if (urgentLowLabel != null) {
                                                                id = R.id.urgent_low_value;
                                                                TextView urgentLowValue = (TextView) view.findViewById(R.id.urgent_low_value);
                                                                if (urgentLowValue != null) {
                                                                    // The layout root is cast directly; a root of
                                                                    // another type would throw ClassCastException here.
                                                                    ScrollView root = (ScrollView) view;
                                                                    // The root and the fifteen looked-up views are
                                                                    // handed to the binding together, so the binding is
                                                                    // built only when every one of them exists.
                                                                    binding = new AlertsSettingBinding(root, alarmAllGroup, alarmSoundGroup,
                                                                            alarmSoundVibrateGroup, highAlarmLimitLabel, highAlarmLimitValue,
                                                                            highLimitLabel, highLimitValue, highLowLimitTitle, lowLimitLabel,
                                                                            lowLimitValue, noteAllCheckBox, noteSoundCheckBox,
                                                                            noteVibrateCheckBox, urgentLowLabel, urgentLowValue);
                                                                    return root;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the stored id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Re-reads the sound and vibrate states from patientSettings and greys both boxes out when
     * enabled is false. Turning the all switch off leaves their stored flags untouched, so the
     * boxes come back unchanged when it is turned on again.
     */
    public final void updateSwitches(boolean enabled) {
        binding.noteSoundCheckBox.setChecked(this.patientSettings.alarmsSoundEnabled == 1);
        binding.noteVibrateCheckBox.setChecked(this.patientSettings.alarmsVibrateEnabled == 1);

        // Only clickability changes here; the checked state set above is kept either way.
        binding.noteVibrateCheckBox.setEnabled(enabled);
        binding.noteSoundCheckBox.setEnabled(enabled);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Must run before updateSwitches and before the listeners below, since all of them read
        // this object.
        this.patientSettings = AppPreferences.getPatientSettings(getContext());
        // Checked states are set before any listener is attached, so filling the screen does not
        // write the settings back.
        binding.noteSoundCheckBox.setChecked(this.patientSettings.alarmsSoundEnabled == 1);
        binding.noteVibrateCheckBox.setChecked(this.patientSettings.alarmsVibrateEnabled == 1);
        binding.noteAllCheckBox.setChecked(this.patientSettings.alarmAllSwitchStatus == 1);

        // The all switch decides whether the two boxes can be toggled. With alarmAllSwitchStatus 0
        // they still show their stored state but stay disabled.
        updateSwitches(this.patientSettings.alarmAllSwitchStatus == 1);
        // Each threshold gets its own formatter, and formatWithUnit(true) yields the text shown in
        // the matching value view.
        GlucoseFormatter glucoseFormatter = new GlucoseFormatter(getContext(), this.patientSettings.urgentLowThreshold);
        binding.urgentLowValue.setText(glucoseFormatter.formatWithUnit(true));
        GlucoseFormatter glucoseFormatter2 = new GlucoseFormatter(getContext(), this.patientSettings.lowThreshold);
        binding.lowLimitValue.setText(glucoseFormatter2.formatWithUnit(true));
        GlucoseFormatter glucoseFormatter3 = new GlucoseFormatter(getContext(), this.patientSettings.highThreshold);
        binding.highLimitValue.setText(glucoseFormatter3.formatWithUnit(true));
        GlucoseFormatter glucoseFormatter4 = new GlucoseFormatter(getContext(), this.patientSettings.highThresholdAlarm);
        binding.highAlarmLimitValue.setText(glucoseFormatter4.formatWithUnit(true));

        // The three picker labels differ only in the value view they target and the index they
        // pass: 0 for low, 1 for high and 2 for the high alarm.
        binding.lowLimitLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertsSettingFragment mainFragmentBase = AlertsSettingFragment.this;
                // The value TextView and index 0 are handed to the dialog; nothing in this
                // fragment reads its result back.
                mainFragmentBase.thresholdDialog = new ThresholdPickerDialog(mainFragmentBase.getContext(), AlertsSettingFragment.this.binding.lowLimitValue, 0, true);
                AlertsSettingFragment.this.thresholdDialog.show();
            }
        });
        binding.highLimitLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertsSettingFragment mainFragmentBase = AlertsSettingFragment.this;
                mainFragmentBase.thresholdDialog = new ThresholdPickerDialog(mainFragmentBase.getContext(), AlertsSettingFragment.this.binding.highLimitValue, 1, true);
                AlertsSettingFragment.this.thresholdDialog.show();
            }
        });
        binding.highAlarmLimitLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertsSettingFragment mainFragmentBase = AlertsSettingFragment.this;
                mainFragmentBase.thresholdDialog = new ThresholdPickerDialog(mainFragmentBase.getContext(), AlertsSettingFragment.this.binding.highAlarmLimitValue, 2, true);
                AlertsSettingFragment.this.thresholdDialog.show();
            }
        });
        // The sound flag follows the box: checked stores 1 and unchecked stores 0. The full
        // settings are then saved at once through saveSettings.
        binding.noteSoundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AlertsSettingFragment.this.patientSettings.alarmsSoundEnabled = 1;
                } else {
                    AlertsSettingFragment.this.patientSettings.alarmsSoundEnabled = 0;
                }

                saveSettings(AlertsSettingFragment.this, AlertsSettingFragment.this.patientSettings);
            }
        });
        // Same pattern as the sound box, applied to the vibrate flag.
        binding.noteVibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AlertsSettingFragment.this.patientSettings.alarmsVibrateEnabled = 1;
                } else {
                    AlertsSettingFragment.this.patientSettings.alarmsVibrateEnabled = 0;
                }

                saveSettings(AlertsSettingFragment.this, AlertsSettingFragment.this.patientSettings);
            }
        });
        // Besides storing its own flag, the all switch runs updateSwitches so the two boxes are
        // enabled or disabled right away. It saves through AppPreferences directly, which matches
        // what saveSettings does.
        binding.noteAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    AlertsSettingFragment.this.patientSettings.alarmAllSwitchStatus = 1;
                } else {
                    AlertsSettingFragment.this.patientSettings.alarmAllSwitchStatus = 0;
                }
                // Order matters here: the flag is set first, then the boxes are refreshed from
                // patientSettings, and the save comes last.
                AlertsSettingFragment.this.updateSwitches(isChecked);
                AppPreferences.savePatientSettings(AlertsSettingFragment.this.getContext(), AlertsSettingFragment.this.patientSettings);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
