package h.a.o.a;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Adapter: RxAndroid's {@link AndroidSchedulers} under its obfuscated name. */
public final class a {
    private a() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
