package h.a.w;

import h.a.g_2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/** Adapter: RxJava 2's {@link BehaviorSubject} under its obfuscated name, handing on to a real one. */
public class a<T> extends g_2<T> implements Observer<T> {
    private final BehaviorSubject<T> subject;

    public a() {
        this(BehaviorSubject.<T>create());
    }

    private a(BehaviorSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public static <T> a<T> u(T value) {
        return new a<>(BehaviorSubject.createDefault(value));
    }

    public T v() {
        return subject.getValue();
    }

    public T getValue() {
        return subject.getValue();
    }

    public boolean hasValue() {
        return subject.hasValue();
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
