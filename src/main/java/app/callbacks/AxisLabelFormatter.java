/*
 * Formats chart axis labels according to the host's units setting. Negative values get an empty
 * label, unit 0 prints the float as it is (120.0f shows as "120.0"), and any other unit rounds
 * half up to a whole number.
 */
package app.callbacks;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class AxisLabelFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    public final HomeFragment.AxisOwner axisOwner;

    public AxisLabelFormatter(final HomeFragment.AxisOwner axisOwner) {
        this.axisOwner = axisOwner;
    }

    @Override
    public String getFormattedValue(final float value) {
        if (value < 0)
            return "";
        else if (axisOwner.host.patientSettings.unitsOfMeasure == 0)
            return "" + value;
        else
            {
                // Locale.US keeps the formatter's symbols the same on every device locale; with
                // pattern "#" and HALF_UP, 5.5 becomes "6" and 5.49 becomes "5".
                final DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat
                    .getInstance(Locale.US);
                decimalFormat.applyPattern("#");
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                String mmolValue = decimalFormat.format(value);
                return String.valueOf(Integer.valueOf(mmolValue));
            }
    }
}
