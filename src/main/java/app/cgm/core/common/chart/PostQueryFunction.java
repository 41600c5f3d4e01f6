/*
 * Runs on a pair of reading lists, the range's readings first and the calibrations second, and
 * builds the chart session for HistoricalReadingsFragment. It reads the fragment's settings and
 * current range at the moment it runs.
 */
package app.cgm.core.common.chart;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.statistics.HistoricalReadingsFragment;

import android.util.Pair;

import app.glucose.batch.BgReadingBatch;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.infinovo.china.android.R;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Builds the chart data of the range: the readings as a line and the calibrations inside the
 * range as points, x in units of 100 s from the range start (as TimeAxisFormatter reads it), y in
 * the user's unit.
 */
public final class PostQueryFunction implements Function<Pair, BgReadingBatch> {
    public final HistoricalReadingsFragment fragment;

    public PostQueryFunction(HistoricalReadingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BgReadingBatch apply(Pair value) {
        // Values are scaled by 18 when unitsOfMeasure is non-zero, so 5.5 becomes 99.0; otherwise
        // they stay as they are.
        double factor = fragment.settings.unitsOfMeasure != 0 ? 18.0 : 1.0;
        // Taken from the fragment on each call, so the result follows whatever range the fragment
        // holds at that moment.
        long from = fragment.rangeStart.getMillis();
        long to = fragment.rangeEnd.getMillis();
        List<Entry> readings = new ArrayList<>();
        for (BgReading reading : (List<BgReading>) value.first) {
            // Readings are not filtered by range. Example: a reading one hour after the start
            // gives 3600 s / 100 = x 36; toSeconds drops partial seconds.
            readings.add(new Entry(TimeUnit.MILLISECONDS.toSeconds(reading.time - from) / 100f, (float) (reading.value * factor)));
        }
        List<Entry> calibrations = new ArrayList<>();
        for (BgReading reading : (List<BgReading>) value.second) {
            // Calibrations are kept only inside the half-open range [from, to), so one at exactly
            // the end is dropped.
            if (reading.time >= from && reading.time < to) {
                calibrations.add(new Entry(TimeUnit.MILLISECONDS.toSeconds(reading.time - from) / 100f, (float) (reading.value * factor)));
            }
        }
        LineDataSet line = new LineDataSet(readings, "");
        line.setColor(fragment.getResources().getColor(R.color.colorAccent));
        line.setDrawCircles(false);
        LineDataSet points = new LineDataSet(calibrations, "");
        // A zero line width leaves the calibrations visible only as circles.
        points.setLineWidth(0f);
        points.setCircleColor(fragment.getResources().getColor(R.color.limitLineLow));
        LineData data = new LineData(line, points);
        data.setDrawValues(false);
        CombinedData session = new CombinedData();
        session.setData(data);
        // The unfiltered readings list goes along with the chart data.
        return new BgReadingBatch(session, null, 0, (List<BgReading>) value.first);
    }
}
