package h.a.s.e.c;

import java.util.concurrent.Callable;

import h.a.g_2;
import io.reactivex.Observable;

/** Adapter: RxJava 2's ObservableFromCallable under its obfuscated name, i.e. {@link Observable#fromCallable}. */
public class o<T> extends g_2<T> {
    public o(Callable<? extends T> callable) {
        super(Observable.<T>fromCallable(callable));
    }
}
