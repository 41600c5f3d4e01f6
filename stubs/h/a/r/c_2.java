package h.a.r;

import io.reactivex.functions.BiFunction;

/** Adapter: RxJava 2's {@link BiFunction} under its obfuscated name. */
public interface c_2<T1, T2, R> extends BiFunction<T1, T2, R> {
}
