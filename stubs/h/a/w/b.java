package h.a.w;

import h.a.g_2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/** Adapter: RxJava 2's {@link PublishSubject} under its obfuscated name, handing on to a real one. */
public class b<T> extends g_2<T> implements Observer<T> {
    /** The empty subscriber array that PublishSubject starts from. */
    public static final Object[] x = new Object[0];

    private final PublishSubject<T> subject;

    public b() {
        this(PublishSubject.<T>create());
    }

    private b(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
