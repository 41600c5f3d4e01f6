package app.callbacks;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * While SettingsFragment awaits a status (true), counts the seconds 1 to 10 for ProgressConsumer;
 * a status that arrives (false) ends the count.
 */
public final class ThresholdFilter implements Function<Boolean, ObservableSource<Long>> {
    public static final ThresholdFilter INSTANCE = new ThresholdFilter();

    @Override
    public ObservableSource<Long> apply(Boolean awaiting) {
        return awaiting ? Observable.intervalRange(1, 10, 1, 1, TimeUnit.SECONDS) : Observable.<Long>empty();
    }
}
