package h.a;

import io.reactivex.Flowable;

/** Adapter: RxJava 2's {@link Flowable} under its obfuscated name; {@code c} is its default buffer size. */
public final class c_2 {
    public static final int c = Flowable.bufferSize();

    private c_2() {
    }
}
