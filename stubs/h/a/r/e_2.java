package h.a.r;

import io.reactivex.functions.Consumer;

/** Adapter: RxJava 2's {@link Consumer} under its obfuscated name. */
public interface e_2<T> extends Consumer<T> {
}
