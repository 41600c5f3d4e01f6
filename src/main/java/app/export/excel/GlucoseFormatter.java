/*
 * Turns a glucose reading into display text in the unit chosen in the AppPreferences settings. A
 * unit setting of 0 means mmol/L and any other value means mg/dL. The constructor reads that
 * setting once and scales the value, so a later settings change does not affect an existing
 * instance.
 */
package app.export.excel;

import android.content.Context;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

public class GlucoseFormatter {
    public final Context context;
    public double value;
    public final int unitsOfMeasure;

    public GlucoseFormatter(Context context, double value) {
        this.context = context;
        unitsOfMeasure = AppPreferences.getSettings(context).unitsOfMeasure;
        // The input is taken as mmol/L and multiplied by 18 for the mg/dL setting, e.g. 5.5
        // becomes 99.0.
        this.value = unitsOfMeasure != 0 ? value * 18 : value;
    }

    public String getUnitLabel() {
        return unitsOfMeasure == 0 ? context.getString(R.string.mmol_L) : context.getString(R.string.mg_dL);
    }

    public String formatWithUnit(boolean addUnitLabel) {
        String below;
        String above;
        boolean valid;

        if (unitsOfMeasure == 0) {
            below = "2.2-";
            above = "22.2+";
            // Only a positive value under 2.2 after roundMmol counts as low. Zero or a negative
            // value falls through and prints as a number, e.g. "0.0".
            valid = !(AppPreferences.roundMmol(value) < 2.2 && 0D < AppPreferences.roundMmol(value));
            if (!valid) {
                return String.format("%s%s", below, addUnitLabel ? context.getString(R.string.mmol_L) : "");
            }
            valid = !(AppPreferences.roundMmol(value) > 22.2);
            if (!valid) {
                return String.format("%s%s", above, addUnitLabel ? context.getString(R.string.mmol_L) : "");
            } else
                return String.format("%.1f %s", value, addUnitLabel ? context.getString(R.string.mmol_L) : "");
        }

        below = "40-";
        above = "400+";
        // Rounds up, so 98.1 prints as 99.
        int currentValue = (int) Math.ceil(value);

        // Both bounds come from AppPreferences.roundMgdl applied to constants. As in the mmol/L
        // branch, the low case also needs a positive value.
        valid = !((int) Math.ceil(value) < AppPreferences.roundMgdl(39.6) && 0D < AppPreferences.roundMgdl(value));
        if (!valid) {
            return String.format("%s%s", below, addUnitLabel ? context.getString(R.string.mg_dL) : "");
        }
        valid = (int) Math.ceil(value) <= AppPreferences.roundMgdl(399.59999999999997);
        if (!valid) {
            return String.format("%s%s", above, addUnitLabel ? context.getString(R.string.mg_dL) : "");
        } else
            return String.format("%d %s", currentValue, addUnitLabel ? context.getString(R.string.mg_dL) : "");
    }
}
