package h.a.w;

import io.reactivex.subjects.BehaviorSubject;

/** Adapter: RxJava 2's {@link BehaviorSubject} under its obfuscated name, handing on to a real one. */
public class a<T> extends SubjectAdapter<T, BehaviorSubject<T>> {
    public a() {
        this(BehaviorSubject.<T>create());
    }

    private a(BehaviorSubject<T> subject) {
        super(subject);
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
}
