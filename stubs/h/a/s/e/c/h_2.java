package h.a.s.e.c;

import h.a.g_2;
import io.reactivex.Observable;

/** Adapter: RxJava 2's ObservableEmpty under its obfuscated name; {@code c} is its instance. */
public final class h_2 {
    @SuppressWarnings("rawtypes")
    public static final g_2 c = g_2.of(Observable.empty());

    private h_2() {
    }
}
