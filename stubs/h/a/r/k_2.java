package h.a.r;

import io.reactivex.functions.Predicate;

/** Adapter: RxJava 2's {@link Predicate} under its obfuscated name, whose test is called {@code a}. */
public interface k_2<T> extends Predicate<T> {
    boolean a(T t) throws Exception;

    @Override
    default boolean test(T t) throws Exception {
        return a(t);
    }
}
