package app.cgm.core.common.chart;

import melsatro.co.uk.infinivocgm.statistics.HistoricalReadingsFragment;

import android.util.Pair;

import io.reactivex.functions.Function;

import org.joda.time.DateTime;

/** Counts the range's days that have readings (the page footer); the pair goes on unchanged. */
public final class QueryRangeFunction implements Function<Pair, Pair> {
    public final HistoricalReadingsFragment fragment;
    public final DateTime start;
    public final DateTime end;

    public QueryRangeFunction(HistoricalReadingsFragment fragment, DateTime start, DateTime end) {
        this.fragment = fragment;
        this.start = start;
        this.end = end;
    }

    @Override
    public Pair apply(Pair value) {
        return fragment.countDaysWithReadings(start, end, value);
    }
}
