package h.a.r;

import io.reactivex.functions.Function;

/** Adapter: RxJava 2's {@link Function} under its obfuscated name. */
public interface j_2<T, R> extends Function<T, R> {
}
