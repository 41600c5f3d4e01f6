/*
 * Wraps any ObservableSource as an Observable that subscribes straight through to it, and maps
 * each short-named method onto the RxJava 2 operator with the same effect, rewrapping the result
 * with of.
 */
package h.a;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function7;

import java.util.concurrent.TimeUnit;

/**
 * Adapter: the decompiled code names RxJava 2's {@link Observable} {@code h.a.g_2} and calls its operators by their
 * obfuscated names. This wraps a real Observable, hands each call on to the real operator and wraps the result again,
 * so chains written either way compile and run on RxJava itself.
 */
public class g_2<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public g_2(ObservableSource<T> source) {
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    public static <T> g_2<T> of(ObservableSource<? extends T> source) {
        // A source that is already a wrapper is returned as is, so repeated calls never nest
        // wrappers.
        return source instanceof g_2 ? (g_2<T>) source : new g_2<>((ObservableSource<T>) source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T1, T2, T3, T4, T5, T6, T7, R> g_2<R> b(ObservableSource<? extends T1> s1,
            ObservableSource<? extends T2> s2, ObservableSource<? extends T3> s3, ObservableSource<? extends T4> s4,
            ObservableSource<? extends T5> s5, ObservableSource<? extends T6> s6, ObservableSource<? extends T7> s7,
            Function7<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? extends R> f) {
        return of(Observable.combineLatest(s1, s2, s3, s4, s5, s6, s7, f));
    }

    public static <T1, T2, R> g_2<R> c(ObservableSource<? extends T1> s1, ObservableSource<? extends T2> s2,
            BiFunction<? super T1, ? super T2, ? extends R> f) {
        return of(Observable.combineLatest(s1, s2, f));
    }

    @SafeVarargs
    public static <T, R> g_2<R> d(Function<? super Object[], ? extends R> combiner, int bufferSize,
            ObservableSource<? extends T>... sources) {
        return of(Observable.combineLatest(combiner, bufferSize, sources));
    }

    public static <T> g_2<T> e(ObservableSource<? extends T> s1, ObservableSource<? extends T> s2) {
        return of(Observable.concat(s1, s2));
    }

    @SafeVarargs
    public static <T> g_2<T> j(T... items) {
        return of(Observable.fromArray(items));
    }

    public static g_2<Long> k(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        return of(Observable.interval(initialDelay, period, unit, scheduler));
    }

    public static <T> g_2<T> l(T item) {
        return of(Observable.just(item));
    }

    public g_2<T> f(T defaultItem) {
        return of(defaultIfEmpty(defaultItem));
    }

    public g_2<T> g(long delay, TimeUnit unit) {
        return of(delay(delay, unit));
    }

    public g_2<T> h(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete,
            Action onAfterTerminate) {
        return of(doOnNext(onNext).doOnError(onError).doOnComplete(onComplete).doAfterTerminate(onAfterTerminate));
    }

    public <R> g_2<R> i(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    public <R> g_2<R> m(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    public g_2<T> n(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    public g_2<T> o(T item) {
        return of(startWith(item));
    }

    public Disposable p() {
        return subscribe();
    }

    public Disposable q(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete,
            Consumer<? super Disposable> onSubscribe) {
        return subscribe(onNext, onError, onComplete, onSubscribe);
    }

    public g_2<T> s(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    public <R> g_2<R> t(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(switchMap(mapper));
    }
}
