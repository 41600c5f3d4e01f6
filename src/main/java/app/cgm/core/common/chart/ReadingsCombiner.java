package app.cgm.core.common.chart;

import android.util.Pair;

import io.reactivex.functions.BiFunction;

/** Pairs the range's readings (first) with the session's calibrations (second). */
public final class ReadingsCombiner implements BiFunction<Object, Object, Pair> {
    public static final ReadingsCombiner INSTANCE = new ReadingsCombiner();

    @Override
    public Pair apply(Object readings, Object calibrations) {
        return new Pair<>(readings, calibrations);
    }
}
