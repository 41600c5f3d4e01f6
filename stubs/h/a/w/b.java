package h.a.w;

import io.reactivex.subjects.PublishSubject;

/** Adapter: RxJava 2's {@link PublishSubject} under its obfuscated name, handing on to a real one. */
public class b<T> extends SubjectAdapter<T, PublishSubject<T>> {
    /** The empty subscriber array that PublishSubject starts from. */
    public static final Object[] x = new Object[0];

    public b() {
        this(PublishSubject.<T>create());
    }

    private b(PublishSubject<T> subject) {
        super(subject);
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }
}
