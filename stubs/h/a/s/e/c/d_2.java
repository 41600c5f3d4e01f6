package h.a.s.e.c;

import h.a.g_2;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

/** Adapter: RxJava 2's ObservableCreate under its obfuscated name, i.e. {@link Observable#create}. */
public class d_2<T> extends g_2<T> {
    public d_2(ObservableOnSubscribe<T> source) {
        super(Observable.create(source));
    }
}
