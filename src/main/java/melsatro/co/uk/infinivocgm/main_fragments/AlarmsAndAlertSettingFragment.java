/*
 * Displays and edits the high, low, urgent-low and third-switch alarm settings held in
 * PatientSettings. onCreateView inflates a themed layout and collects its views into a
 * SwitchListBinding, throwing if any view is absent. onViewCreated loads the settings through
 * PrefUtils, fills the views and then attaches listeners. Each checked-change listener reloads the
 * stored settings, changes one flag, logs the change with recordOperation and writes the settings
 * back. The two refresh methods sync a group's sound and vibrate boxes with the cached settings
 * and enable them only while that group's master switch is on.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.export.excel.GlucoseFormatter;
import app.cgm.core.common.ble.requests.PrefUtils;
import app.callbacks.AlarmLogSaveTask;
import app.callbacks.ThresholdPickerDialog;
import app.ui.binding.SwitchListBinding;

import com.infinovo.china.android.R;

import h.a.s.e.c.o;
import h.a.v.a;

import java.text.SimpleDateFormat;

public class AlarmsAndAlertSettingFragment extends Fragment {
    /**
     * Cached settings, first loaded in onViewCreated. Every checked-change listener replaces this
     * with a fresh PrefUtils read before changing it, so a listener starts from what was last
     * stored rather than from an older copy.
     */
    public  PatientSettings patientSettings;
    /**
     * Holds the threshold dialog opened most recently; each label click replaces it with a new
     * dialog.
     */
    public ThresholdPickerDialog thresholdDialog;
    /**
     * Filled by onCreateView only when all twenty lookups succeed; onViewCreated and both refresh
     * methods dereference it without a null check.
     */
    public SwitchListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Clones the inflater with a ContextThemeWrapper so the layout resolves its attributes
        // from R.style.StartupStyle rather than from the activity's theme. Inflating with no
        // parent means the container is unused and the root gets no parent layout params.
        final View inflate = inflater.cloneInContext(
                new ContextThemeWrapper(activity,R.style.StartupStyle)
        ).inflate(R.layout.fragment_alarms_and_alert_setting, (ViewGroup) null, false);
        // i is set to each id just before that id is looked up, so the first findViewById that
        // returns null leaves its id in i. For example, if high_limit_value is absent, the chain
        // stops there and the exception names that resource.
        int i = R.id.high_alarm_lable;
        TextView titleText = (TextView) inflate.findViewById(R.id.high_alarm_lable);
        if (titleText != null) {
            i = R.id.high_alarm_value;
            TextView valueText = (TextView) inflate.findViewById(R.id.high_alarm_value);
            if (valueText != null) {
                i = R.id.high_limit_lable;
                TextView secondText = (TextView) inflate.findViewById(R.id.high_limit_lable);
                if (secondText != null) {
                    i = R.id.high_limit_value;
                    TextView thirdText = (TextView) inflate.findViewById(R.id.high_limit_value);
                    if (thirdText != null) {
                        i = R.id.high_note_all_checkBox;
                        SwitchCompat firstSwitch = (SwitchCompat) inflate.findViewById(R.id.high_note_all_checkBox);
                        if (firstSwitch != null) {
                            i = R.id.high_note_sound_checkBox;
                            CheckBox firstCheckBox = (CheckBox) inflate.findViewById(R.id.high_note_sound_checkBox);
                            if (firstCheckBox != null) {
                                i = R.id.high_note_vibrate_checkBox;
                                CheckBox secondCheckBox = (CheckBox) inflate.findViewById(R.id.high_note_vibrate_checkBox);
                                if (secondCheckBox != null) {
                                    i = R.id.low_alarm_lable;
                                    TextView fourthText = (TextView) inflate.findViewById(R.id.low_alarm_lable);
                                    if (fourthText != null) {
                                        i = R.id.low_alarm_value;
                                        TextView fifthText = (TextView) inflate.findViewById(R.id.low_alarm_value);
                                        if (fifthText != null) {
                                            i = R.id.low_note_all_checkBox;
                                            SwitchCompat secondSwitch = (SwitchCompat) inflate.findViewById(R.id.low_note_all_checkBox);
                                            if (secondSwitch != null) {
                                                i = R.id.low_note_sound_checkBox;
                                                CheckBox thirdCheckBox = (CheckBox) inflate.findViewById(R.id.low_note_sound_checkBox);
                                                if (thirdCheckBox != null) {
                                                    i = R.id.low_note_vibrate_checkBox;
                                                    CheckBox fourthCheckBox = (CheckBox) inflate.findViewById(R.id.low_note_vibrate_checkBox);
                                                    if (fourthCheckBox != null) {
                                                        i = R.id.note_sensor_fault_checkBox;
                                                        SwitchCompat thirdSwitch = (SwitchCompat) inflate.findViewById(R.id.note_sensor_fault_checkBox);
                                                        if (thirdSwitch != null) {
                                                            i = R.id.sensor_fault_notice_lable;
                                                            TextView sensorFaultNoticeLable = (TextView) inflate.findViewById(R.id.sensor_fault_notice_lable);
                                                            if (sensorFaultNoticeLable != null) {
                                                                i = R.id.three_alert_checkBox;
                                                                SwitchCompat threeSwitch = (SwitchCompat) inflate.findViewById(R.id.three_alert_checkBox);
                                                                if (threeSwitch != null) {
                                                                    i = R.id.three_noty_lable;
                                                                    TextView threeNotyLable = (TextView) inflate.findViewById(R.id.three_noty_lable);
                                                                    if (threeNotyLable != null) {
                                                                        i = R.id.urgent_low_alarm_lable;
                                                                        TextView sixthText = (TextView) inflate.findViewById(R.id.urgent_low_alarm_lable);
                                                                        if (sixthText != null) {
                                                                            i = R.id.urgent_low_alarm_switch_lable;
                                                                            TextView threeSwitchLable = (TextView) inflate.findViewById(R.id.urgent_low_alarm_switch_lable);
                                                                            if (threeSwitchLable != null) {
                                                                                i = R.id.urgent_low_alarm_value;
                                                                                TextView seventhText = (TextView) inflate.findViewById(R.id.urgent_low_alarm_value);
                                                                                if (seventhText != null) {
                                                                                    i = R.id.urgent_low_note_all_checkBox;
                                                                                    SwitchCompat fourthSwitch = (SwitchCompat) inflate.findViewById(R.id.urgent_low_note_all_checkBox);
                                                                                    if (fourthSwitch != null) {
                                                                                        // Every lookup succeeded at this point; the layout
                                                                                        // root must be a ScrollView or this cast throws.
                                                                                        ScrollView scrollView = (ScrollView) inflate;
                                                                                        binding = new SwitchListBinding(scrollView, titleText, valueText,
                                                                                                secondText, thirdText, firstSwitch, firstCheckBox, secondCheckBox, fourthText, fifthText, secondSwitch, thirdCheckBox,
                                                                                                fourthCheckBox, thirdSwitch, sensorFaultNoticeLable, threeSwitch, threeNotyLable, sixthText, threeSwitchLable,
                                                                                                seventhText, fourthSwitch);
                                                                                        return scrollView;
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
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup, because the innermost branch returns; the message
        // names the resource whose id was left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Sets the low sound and vibrate boxes from the cached settings rather than from z, then
     * enables them only when z is true. Turning the group off therefore greys the boxes out but
     * keeps their stored ticks. If a box's shown state differs from the cached value, setChecked
     * fires that box's listener, which logs the change and saves.
     */
    public final void refreshLowAlarmControls(boolean z) {
        binding.thirdCheckBox.setChecked(this.patientSettings.lowalarmsSoundEnabled == 1);
        binding.fourthCheckBox.setChecked(this.patientSettings.lowalarmsVibrateEnabled == 1);
        binding.fourthCheckBox.setEnabled(z);
        binding.thirdCheckBox.setEnabled(z);
    }

    /**
     * Works like refreshLowAlarmControls for the high group's sound and vibrate boxes and is
     * driven by the high master switch.
     */
    public final void refreshHighAlarmControls(boolean z) {
        binding.firstCheckBox.setChecked(this.patientSettings.highalarmsSoundEnabled == 1);
        binding.secondCheckBox.setChecked(this.patientSettings.highalarmsVibrateEnabled == 1);
        binding.secondCheckBox.setEnabled(z);
        binding.firstCheckBox.setEnabled(z);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        String str;
        super.onViewCreated(view, bundle);
        // Loaded before any view is filled; the rest of this method reads this copy until a
        // listener replaces it.
        this.patientSettings = PrefUtils.getPatientSettings(getContext());
        // Initial states are set before the matching listeners are attached further down, so
        // filling the screen neither logs nor saves anything. The low group and thirdSwitch follow
        // the same order.
        this.binding.firstCheckBox.setChecked(this.patientSettings.highalarmsSoundEnabled == 1);
        this.binding.secondCheckBox.setChecked(this.patientSettings.highalarmsVibrateEnabled == 1);
        this.binding.firstSwitch.setChecked(this.patientSettings.highalarmAllSwitchStatus == 1);
        refreshHighAlarmControls(this.patientSettings.highalarmAllSwitchStatus == 1);
        // A value of 0 selects mmol/L and any other value selects mg/dL. str is reused later for
        // the low and urgent-low labels.
        if (this.patientSettings.unitsOfMeasure == 0) {
            str = getResources().getString(R.string.mmol_L);
        } else {
            str = getResources().getString(R.string.mg_dL);
        }
        // Appends the unit in full-width parentheses. For example, with unitsOfMeasure 1 the label
        // text is followed by （ + the mg/dL string + ）.
        this.binding.secondText.setText(getResources().getString(R.string.high_value_lable_content) + "（" + str + "）");
        this.binding.titleText.setText(getResources().getString(R.string.high_alarm_lable_content) + "（" + str + "）");
        // Threshold views show the stored values formatted by GlucoseFormatter.
        this.binding.seventhText.setText(new GlucoseFormatter(getContext(), this.patientSettings.urgentLowThreshold).formatWithUnit(false));
        this.binding.thirdText.setText(new GlucoseFormatter(getContext(), this.patientSettings.highThreshold).formatWithUnit(false));
        this.binding.firstText.setText(new GlucoseFormatter(getContext(), this.patientSettings.highThresholdAlarm).formatWithUnit(false));
        // Tapping a label opens a ThresholdPickerDialog tied to the TextView that shows that
        // threshold. The int argument is 1 here, 2 for the high alarm label and 0 for the low
        // label.
        this.binding.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmsAndAlertSettingFragment.this.thresholdDialog = new ThresholdPickerDialog(AlarmsAndAlertSettingFragment.this.getContext(), AlarmsAndAlertSettingFragment.this.binding.thirdText, 1, false);
                AlarmsAndAlertSettingFragment.this.thresholdDialog.show();
            }
        });
        this.binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmsAndAlertSettingFragment.this.thresholdDialog = new ThresholdPickerDialog(AlarmsAndAlertSettingFragment.this.getContext(), AlarmsAndAlertSettingFragment.this.binding.firstText, 2, false);
                AlarmsAndAlertSettingFragment.this.thresholdDialog.show();
            }
        });
        // High sound box: it reloads the stored settings so only this flag changes. It then logs
        // under type "3" with code "341" when ticked or "340" when cleared, and saves.
        this.binding.firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                AlarmsAndAlertSettingFragment.this.patientSettings = PrefUtils.getPatientSettings(AlarmsAndAlertSettingFragment.this.getContext());
                String str = "340";
                if (z) {
                    AlarmsAndAlertSettingFragment.this.patientSettings.highalarmsSoundEnabled = 1;
                    str = "341";
                } else {
                    AlarmsAndAlertSettingFragment.this.patientSettings.highalarmsSoundEnabled = 0;
                }
                AlarmsAndAlertSettingFragment.recordOperation(AlarmsAndAlertSettingFragment.this, "3", str, 0.0d);
                AlarmsAndAlertSettingFragment.saveSettings(AlarmsAndAlertSettingFragment.this, AlarmsAndAlertSettingFragment.this.patientSettings);
            }
        });
        // High vibrate box: it follows the same steps with codes "351" when ticked and "350" when
        // cleared.
        this.binding.secondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                AlarmsAndAlertSettingFragment.this.patientSettings = PrefUtils.getPatientSettings(AlarmsAndAlertSettingFragment.this.getContext());
                String str = "350";
                if (z) {
                    AlarmsAndAlertSettingFragment.this.patientSettings.highalarmsVibrateEnabled = 1;
                    str = "351";
                } else {
                    AlarmsAndAlertSettingFragment.this.patientSettings.highalarmsVibrateEnabled = 0;
                }
                AlarmsAndAlertSettingFragment.recordOperation(AlarmsAndAlertSettingFragment.this, "3", str, 0.0d);
                AlarmsAndAlertSettingFragment.saveSettings(AlarmsAndAlertSettingFragment.this, AlarmsAndAlertSettingFragment.this.patientSettings);
            }
        });
        // High master switch: it stores the flag and refreshes the high boxes from the reloaded
        // settings so they are enabled or greyed out to match. It then logs "331" or "330" and
        // saves through PrefUtils directly, which matches what saveSettings does.
        this.binding.firstSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                AlarmsAndAlertSettingFragment.this.patientSettings = PrefUtils.getPatientSettings(AlarmsAndAlertSettingFragment.this.getContext());
                String str = "330";
                if (z) {
                    AlarmsAndAlertSettingFragment.this.patientSettings.highalarmAllSwitchStatus = 1;
                    AlarmsAndAlertSettingFragment.this.refreshHighAlarmControls(true);
                    str = "331";
                } else {
                    AlarmsAndAlertSettingFragment.this.patientSettings.highalarmAllSwitchStatus = 0;
                    AlarmsAndAlertSettingFragment.this.refreshHighAlarmControls(false);
                }
                AlarmsAndAlertSettingFragment.recordOperation(AlarmsAndAlertSettingFragment.this, "3", str, 0.0d);
                PrefUtils.savePatientSettings(AlarmsAndAlertSettingFragment.this.getContext(), AlarmsAndAlertSettingFragment.this.patientSettings);
            }
        });
        // The low group is initialised after the high listeners are attached but before its own,
        // so these calls do not trigger logging or saving.
        this.binding.thirdCheckBox.setChecked(this.patientSettings.lowalarmsSoundEnabled == 1);
        this.binding.fourthCheckBox.setChecked(this.patientSettings.lowalarmsVibrateEnabled == 1);
        this.binding.secondSwitch.setChecked(this.patientSettings.lowalarmAllSwitchStatus == 1);
        refreshLowAlarmControls(this.patientSettings.lowalarmAllSwitchStatus == 1);
        // str still holds the unit string chosen above.
        this.binding.fourthText.setText(getResources().getString(R.string.low_alarm_value_lable_content) + "（" + str + "）");
        this.binding.fifthText.setText(new GlucoseFormatter(getContext(), this.patientSettings.lowThreshold).formatWithUnit(false));
        // The low label opens the dialog with 0 and targets fifthText.
        this.binding.fourthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlarmsAndAlertSettingFragment.this.thresholdDialog = new ThresholdPickerDialog(AlarmsAndAlertSettingFragment.this.getContext(), AlarmsAndAlertSettingFragment.this.binding.fifthText, 0, false);
                AlarmsAndAlertSettingFragment.this.thresholdDialog.show();
            }
        });
        // Low sound box: it logs under type "2" with "231" when ticked or "230" when cleared; the
        // last digit is 1 for on and 0 for off, as in the high group.
        this.binding.thirdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                AlarmsAndAlertSettingFragment.this.patientSettings = PrefUtils.getPatientSettings(AlarmsAndAlertSettingFragment.this.getContext());
                String str = "230";
                if (z) {
                    AlarmsAndAlertSettingFragment.this.patientSettings.lowalarmsSoundEnabled = 1;
                    str = "231";
                } else {
                    AlarmsAndAlertSettingFragment.this.patientSettings.lowalarmsSoundEnabled = 0;
                }
                AlarmsAndAlertSettingFragment.recordOperation(AlarmsAndAlertSettingFragment.this, "2", str, 0.0d);
                AlarmsAndAlertSettingFragment.saveSettings(AlarmsAndAlertSettingFragment.this, AlarmsAndAlertSettingFragment.this.patientSettings);
            }
        });
        // Low vibrate box: it logs "241" when ticked or "240" when cleared under type "2".
        this.binding.fourthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                AlarmsAndAlertSettingFragment.this.patientSettings = PrefUtils.getPatientSettings(AlarmsAndAlertSettingFragment.this.getContext());
                String str = "240";
                if (z) {
                    AlarmsAndAlertSettingFragment.this.patientSettings.lowalarmsVibrateEnabled = 1;
                    str = "241";
                } else {
                    AlarmsAndAlertSettingFragment.this.patientSettings.lowalarmsVibrateEnabled = 0;
                }
                AlarmsAndAlertSettingFragment.recordOperation(AlarmsAndAlertSettingFragment.this, "2", str, 0.0d);
                AlarmsAndAlertSettingFragment.saveSettings(AlarmsAndAlertSettingFragment.this, AlarmsAndAlertSettingFragment.this.patientSettings);
            }
        });
        // Low master switch: it mirrors the high one. It refreshes the low boxes, logs "221" or
        // "220", then saves through PrefUtils.
        this.binding.secondSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                AlarmsAndAlertSettingFragment.this.patientSettings = PrefUtils.getPatientSettings(AlarmsAndAlertSettingFragment.this.getContext());
                String str = "220";
                if (z) {
                    AlarmsAndAlertSettingFragment.this.patientSettings.lowalarmAllSwitchStatus = 1;
                    AlarmsAndAlertSettingFragment.this.refreshLowAlarmControls(true);
                    str = "221";
                } else {
                    AlarmsAndAlertSettingFragment.this.patientSettings.lowalarmAllSwitchStatus = 0;
                    AlarmsAndAlertSettingFragment.this.refreshLowAlarmControls(false);
                }
                AlarmsAndAlertSettingFragment.recordOperation(AlarmsAndAlertSettingFragment.this, "2", str, 0.0d);
                PrefUtils.savePatientSettings(AlarmsAndAlertSettingFragment.this.getContext(), AlarmsAndAlertSettingFragment.this.patientSettings);
            }
        });
        this.binding.sixthText.setText(getResources().getString(R.string.urgent_low_value_lable_content) + "（" + str + "）");
        // Any threeSwitchStatus other than 1 shows the switch off.
        boolean z = false;
        if (this.patientSettings.threeSwitchStatus == 1) {
            z = true;
        }
        this.binding.thirdSwitch.setChecked(z);
        // Logs under type "4" with "411" when on or "410" when off, then saves.
        this.binding.thirdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                AlarmsAndAlertSettingFragment.this.patientSettings = PrefUtils.getPatientSettings(AlarmsAndAlertSettingFragment.this.getContext());
                String str = "410";
                if (z) {
                    AlarmsAndAlertSettingFragment.this.patientSettings.threeSwitchStatus = 1;
                    str = "411";
                } else {
                    AlarmsAndAlertSettingFragment.this.patientSettings.threeSwitchStatus = 0;
                }
                AlarmsAndAlertSettingFragment.recordOperation(AlarmsAndAlertSettingFragment.this, "4", str, 0.0d);
                AlarmsAndAlertSettingFragment.saveSettings(AlarmsAndAlertSettingFragment.this, AlarmsAndAlertSettingFragment.this.patientSettings);
            }
        });
    }

    /**
     * Writes the given settings through PrefUtils using the fragment's context; the listeners call
     * it after changing a single flag.
     */
    public static void saveSettings(AlarmsAndAlertSettingFragment fragment, PatientSettings settings) {
        PrefUtils.savePatientSettings(fragment.getContext(), settings);
    }

    // Stores a log entry of the alarm setting change in the background
    public static void recordOperation(AlarmsAndAlertSettingFragment fragment, String operateType, String operateSecondType, double operateValue) {
        AlarmOpterateLogModel alarmOpterateLogModel = new AlarmOpterateLogModel();
        // timestamp and opDateTime come from separate currentTimeMillis calls, so they can differ
        // slightly. opDateTime uses a four-digit year, slash-separated date and 24-hour time,
        // formatted in the default time zone.
        alarmOpterateLogModel.timestamp = System.currentTimeMillis();
        alarmOpterateLogModel.opDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));
        alarmOpterateLogModel.operate_type = operateType;
        alarmOpterateLogModel.operate_second_type = operateSecondType;
        // Every caller in this class passes 0.0, because only on/off toggles are logged here.
        alarmOpterateLogModel.operate_value = operateValue;
        // New entries start with synced set to 0.
        alarmOpterateLogModel.synced = 0;
        // The entry is handed to an AlarmLogSaveTask built from this fragment and the filled
        // model.
        new o<>(new AlarmLogSaveTask(fragment, alarmOpterateLogModel)).s(a.c).p();
    }
}
