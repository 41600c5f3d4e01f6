package app.cgm.shared.core.piechart;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Pie slice labels: a slice's share (0 to 1) as a whole percent; empty slices get no label. */
public class PieValueFormatter extends ValueFormatter {
    public final PieChartHelper helper;

    public PieValueFormatter(PieChartHelper helper) {
        this.helper = helper;
    }

    @Override
    public String getFormattedValue(float value) {
        return value <= 0f ? "" : Math.round(value * 100) + "%";
    }
}
