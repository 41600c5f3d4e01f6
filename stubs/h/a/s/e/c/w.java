package h.a.s.e.c;

import h.a.g_2;
import io.reactivex.Observable;

/** Adapter: RxJava 2's ObservableJust under its obfuscated name, i.e. {@link Observable#just}. */
public class w<T> extends g_2<T> {
    public w(T item) {
        super(Observable.just(item));
    }
}
