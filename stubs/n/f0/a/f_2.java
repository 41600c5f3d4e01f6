package n.f0.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** Adapter: {@link RxJava2CallAdapterFactory} (final, so held) under its obfuscated name; {@code b()} is create(). */
public final class f_2 extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory factory;

    private f_2(RxJava2CallAdapterFactory factory) {
        this.factory = factory;
    }

    public static f_2 b() {
        return new f_2(RxJava2CallAdapterFactory.create());
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return factory.get(returnType, annotations, retrofit);
    }
}
