/*
 * Checks that the alert settings screen writes user choices back into the stored patient settings.
 * It seeds settings, hosts the fragment in a bare activity, drives the threshold picker dialog and
 * the sound check box, and reads the stored settings back after each change.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.ble.cgm.requests.AppPreferences;
import app.callbacks.ThresholdPickerDialog;
import app.export.excel.GlucoseFormatter;

import com.infinovo.china.android.R;

import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Alert settings: a picked threshold and a switch are stored in the patient settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertSettingsTest {

    @Test
    public void pickedLowThresholdAndSoundSwitchAreSaved() {
        Application app = RuntimeEnvironment.getApplication();
        PatientSettings settings = new PatientSettings();
        settings.urgentLowThreshold = 3.1;
        settings.lowThreshold = 3.9;
        settings.highThreshold = 10.0;
        settings.highThresholdAlarm = 13.9;
        settings.alarmAllSwitchStatus = 1;
        settings.alarmsSoundEnabled = 1;
        // The fragment reads these stored settings when it is built, so they are saved before the
        // transaction commits; sound starts enabled so that unchecking the box below is a real
        // change.
        AppPreferences.savePatientSettings(app, settings);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertsSettingFragment fragment = new AlertsSettingFragment();
        // commitNow creates the fragment's view synchronously, so binding is already set when the
        // next line clicks.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.binding.lowLimitLabel.performClick();
        ThresholdPickerDialog dialog = (ThresholdPickerDialog) ShadowDialog.getLatestDialog();
        // The picker works in tenths: the value 45 is expected back as 4.5 in the stored low
        // threshold.
        dialog.picker.setValue(45);
        ((LinearLayout) dialog.picker.getParent()).getChildAt(1).performClick();
        assertEquals(4.5, AppPreferences.getPatientSettings(app).lowThreshold, 1e-9);
        assertEquals(new GlucoseFormatter(app, 4.5).formatWithUnit(true), fragment.binding.lowLimitValue.getText().toString());

        fragment.binding.noteSoundCheckBox.setChecked(false);
        assertEquals(0, AppPreferences.getPatientSettings(app).alarmsSoundEnabled);
        // Confirming the pick is expected to have closed the dialog.
        assertFalse(dialog.isShowing());
    }
}
