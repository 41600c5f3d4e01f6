package h.a.p;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Adapter: RxJava 2's {@link CompositeDisposable} under its obfuscated name and member names. */
public class b implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean c(Disposable d) {
        return disposables.add(d);
    }

    public boolean b(Disposable d) {
        return disposables.remove(d);
    }

    public void d() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
