/*
 * Lets the user choose one glucose alert threshold on a number picker that counts in tenths of
 * mmol/L. The constructor reads the patient settings once, takes the picker's range from the two
 * neighbouring thresholds and its start value from the current one. The OK button turns the picked
 * tenth back into a decimal and passes it to save. save reads the settings again, changes only the
 * field chosen by type, stores them and updates the target view, and then the dialog closes.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.GNumberPicker;
import melsatro.co.uk.infinivocgm.models.auth.PatientSettings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.ble.cgm.requests.AppPreferences;
import app.export.excel.GlucoseFormatter;

import com.infinovo.china.android.R;

/**
 * Picks one alert threshold (0 low, 1 high, 2 high alarm) in steps of 0.1 mmol/L, kept between its
 * neighbouring thresholds (urgent low &lt; low &lt; high &lt;= high alarm &lt;= 22.2). OK saves it in
 * the patient settings and shows it in the given view, with the unit when withUnit is set.
 */
public class ThresholdPickerDialog extends Dialog {
    /**
     * View that save writes the new threshold into, so the screen that opened the dialog shows the
     * new value without reloading.
     */
    public final TextView target;
    /**
     * 0 edits lowThreshold and 1 edits highThreshold; any other value falls to the last branch and
     * edits highThresholdAlarm.
     */
    public final int type;
    public final boolean withUnit;
    public final GNumberPicker picker;

    public ThresholdPickerDialog(final Context context, TextView target, int type, boolean withUnit) {
        super(context);
        this.target = target;
        this.type = type;
        this.withUnit = withUnit;
        // Read only to build the range and the start value; save fetches a fresh copy rather than
        // reusing this one.
        final PatientSettings settings = AppPreferences.getPatientSettings(context);
        double min;
        double max;
        double current;
        if (type == 0) {
            // The 0.1 steps keep the low threshold strictly between urgent low and high, so the
            // bands stay separate.
            min = settings.urgentLowThreshold + 0.1;
            max = settings.highThreshold - 0.1;
            current = settings.lowThreshold;
        } else if (type == 1) {
            min = settings.lowThreshold + 0.1;
            max = settings.highThresholdAlarm;
            current = settings.highThreshold;
        } else {
            min = settings.highThreshold;
            max = 22.2;
            current = settings.highThresholdAlarm;
        }
        picker = new GNumberPicker(context);
        // Values are held as tenths, and rounding removes float error from the multiplication.
        // Example: urgent low 3.0 gives round(31.0) = 31, and high 10.0 with 0.1 taken off gives
        // 99.
        picker.setMinValue((int) Math.round(min * 10));
        // Keeps max at least min when the neighbours leave no room. Example: urgent low 3.9 and
        // high 4.0 give min 40 and max 39, so max becomes 40.
        picker.setMaxValue(Math.max((int) Math.round(max * 10), picker.getMinValue()));
        picker.setValue((int) Math.round(current * 10));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Each picker value is shown divided back to mmol/L, always with its unit, no
                // matter what withUnit says.
                return new GlucoseFormatter(context, value / 10.0).formatWithUnit(true);
            }
        });
        Button ok = new Button(context);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked tenth is converted back before saving, so 72 is saved as 7.2.
                save(picker.getValue() / 10.0);
                dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        layout.addView(ok);
        setContentView(layout);
    }

    /** Stores the picked value (mmol/L) as this dialog's threshold and shows it. */
    public void save(double value) {
        // Reloaded here so that settings changed while the dialog was open are not overwritten
        // with old values.
        PatientSettings settings = AppPreferences.getPatientSettings(getContext());
        if (type == 0) {
            settings.lowThreshold = value;
        } else if (type == 1) {
            settings.highThreshold = value;
        } else {
            settings.highThresholdAlarm = value;
        }
        AppPreferences.savePatientSettings(getContext(), settings);
        // The target shows the unit only when withUnit is set, unlike the picker labels.
        target.setText(new GlucoseFormatter(getContext(), value).formatWithUnit(withUnit));
    }
}
