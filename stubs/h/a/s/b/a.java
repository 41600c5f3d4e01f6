package h.a.s.b;

import java.util.concurrent.Callable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

/** Adapter: RxJava 2's internal {@code Functions} under its obfuscated name: the no-op callbacks it hands out. */
public final class a {
    public static final Function<Object, Object> a_4 = Functions.identity();
    public static final Action c_4 = Functions.EMPTY_ACTION;
    public static final Consumer<Object> d = Functions.emptyConsumer();
    public static final Consumer<Throwable> e = Functions.ON_ERROR_MISSING;

    private a() {
    }

    /** {@code Functions.JustValue}: a callable and function that always give the same value. */
    public static final class j_2<T, U> implements Callable<U>, Function<T, U> {
        final U value;

        public j_2(U value) {
            this.value = value;
        }

        @Override
        public U call() {
            return value;
        }

        @Override
        public U apply(T t) {
            return value;
        }
    }
}
