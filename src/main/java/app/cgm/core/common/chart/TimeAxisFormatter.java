/*
 * Turns a chart x value back into a clock label by reversing the x mapping used for the chart
 * data.
 */
package app.cgm.core.common.chart;

import melsatro.co.uk.infinivocgm.statistics.HistoricalReadingsFragment;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** X-axis labels of the historical chart: x counts 100 s from the range start. */
public class TimeAxisFormatter extends ValueFormatter {
    public final HistoricalReadingsFragment fragment;
    public final SimpleDateFormat timeFormat;

    public TimeAxisFormatter(HistoricalReadingsFragment fragment, SimpleDateFormat timeFormat) {
        this.fragment = fragment;
        this.timeFormat = timeFormat;
    }

    @Override
    public String getFormattedValue(float value) {
        // Example: x 36 is 3600 s, so the label shows the range start plus one hour. rangeStart is
        // read on every call, so labels follow the current range.
        return timeFormat.format(new Date(fragment.rangeStart.getMillis() + TimeUnit.SECONDS.toMillis((long) (value * 100))));
    }
}
