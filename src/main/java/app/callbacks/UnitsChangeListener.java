/*
 * Applies a change of glucose unit from the settings screen. The checked radio button sets
 * unitsOfMeasure to 0 for mmol/L or 1 for mg/dL and updates the unit title. The change is then
 * recorded in preferences and saved. All four alarm threshold labels are reformatted from the
 * stored threshold values, and the hi/lo unit is synced to the database.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.widget.RadioGroup;

import app.ble.cgm.requests.AppPreferences;
import app.export.excel.GlucoseFormatter;

import com.infinovo.china.android.R;

public final class UnitsChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsFragment settingsFragment;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SettingsFragment f = this.settingsFragment;
        // Only radio_mmol selects 0. Any other checked id, including -1 when the selection is
        // cleared, selects mg/dL and 1.
        if (checkedId == R.id.radio_mmol) {
            f.binding.unitsTitle.setText(
                    f.getString(
                            R.string.units_of_measure_title,
                            f.getString(R.string.mmol_L)
                    )
            );
            f.patientSettings.unitsOfMeasure = 0;
        } else {
            f.binding.unitsTitle.setText(
                    f.getString(
                            R.string.units_of_measure_title,
                            f.getString(R.string.mg_dL)
                    )
            );
            f.patientSettings.unitsOfMeasure = 1;
        }
        // The preference flag is set to true on every change, whichever unit is chosen.
        AppPreferences.setBoolean(f.getContext(),"unit_setting_statue",true);
        f.saveSettings(f.patientSettings);
        // The threshold values themselves stay as they are; only their text is rebuilt, after the
        // unit has been set and saved.
        f.binding.threshold0Value.setText(
                new GlucoseFormatter(f.getContext(), f.patientSettings.urgentLowThreshold)
                        .formatWithUnit(true)
        );
        f.binding.threshold1Value.setText(
                new GlucoseFormatter(f.getContext(), f.patientSettings.lowThreshold)
                        .formatWithUnit(true)
        );
        f.binding.threshold2Value.setText(
                new GlucoseFormatter(f.getContext(), f.patientSettings.highThreshold)
                        .formatWithUnit(true)
        );
        f.binding.threshold3Value.setText(
                new GlucoseFormatter(f.getContext(), f.patientSettings.highThresholdAlarm)
                        .formatWithUnit(true)
        );
        // This sync runs last, after the settings have been saved, so it receives the
        // patientSettings object that holds the new unit.
        f.syncHiLoUnitToDb(f.getContext(),f.patientSettings);
    }

    public UnitsChangeListener(SettingsFragment fragment) {
        this.settingsFragment = fragment;
    }
}
