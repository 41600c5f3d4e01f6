package app.cgm.core.common.chart;

import melsatro.co.uk.infinivocgm.statistics.TimeInTargetFragment;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Value axis of the time-in-target bars: percent of the range's readings. */
public class RightAxisFormatter extends ValueFormatter {
    public final TimeInTargetFragment fragment;

    public RightAxisFormatter(TimeInTargetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return Math.round(value) + "%";
    }
}
