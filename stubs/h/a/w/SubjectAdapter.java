package h.a.w;

import h.a.g_2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

/** Adapter support: the Observer side that both subject adapters hand on to their RxJava 2 subject. */
abstract class SubjectAdapter<T, S extends Subject<T>> extends g_2<T> implements Observer<T> {
    final S subject;

    SubjectAdapter(S subject) {
        super(subject);
        this.subject = subject;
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
