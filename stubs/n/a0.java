package n;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import h.a.g_2;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapter: {@link Retrofit} (final, so held) under its obfuscated name; {@code b(service)} is create. Its Builder
 * {@link b} adds {@link ObfuscatedTypes} first, so service methods may return the obfuscated {@code n.b} and
 * {@code h.a.g_2<n.z<..>>} types.
 */
public final class a0 {
    private final Retrofit retrofit;

    a0(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T b(Class<T> service) {
        return retrofit.create(service);
    }

    /** Retrofit.Builder: {@code a} baseUrl, {@code c} client, {@code b()} build; {@code d}/{@code e} its converter and call adapter factory lists. */
    public static final class b {
        public final List<Converter.Factory> d = new ArrayList<>();
        public final List<CallAdapter.Factory> e = new ArrayList<>();
        private final Retrofit.Builder builder = new Retrofit.Builder();

        public b a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        public b c(k.e0 client) {
            builder.client(client.client);
            return this;
        }

        public a0 b() {
            // as Retrofit does on Android: callbacks are delivered on the main thread
            builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
            builder.addCallAdapterFactory(new ObfuscatedTypes());
            for (CallAdapter.Factory factory : e) {
                builder.addCallAdapterFactory(factory);
            }
            for (Converter.Factory factory : d) {
                builder.addConverterFactory(factory);
            }
            return new a0(builder.build());
        }
    }

    /**
     * Call adapters for the obfuscated return types: {@code n.b<T>} wraps the real call; {@code h.a.g_2<T>} is what the
     * next factory (RxJava 2's) makes of {@code Observable<T>}, with {@code n.z<T>} items made from {@code Response<T>}.
     */
    static final class ObfuscatedTypes extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            Class<?> raw = getRawType(returnType);
            if (raw != n.b.class && raw != g_2.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException(raw.getName() + " return type must be parameterized");
            }
            Type item = getParameterUpperBound(0, (ParameterizedType) returnType);
            if (raw == n.b.class) {
                @SuppressWarnings("unchecked")
                CallAdapter<Object, Call<Object>> calls = (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this,
                        new Parameterized(Call.class, new Type[]{item}), annotations);
                return new CallAdapter<Object, n.b<Object>>() {
                    @Override
                    public Type responseType() {
                        return item;
                    }

                    @Override
                    public n.b<Object> adapt(Call<Object> call) {
                        return new n.b<>(calls.adapt(call));
                    }
                };
            }
            boolean wrapped = getRawType(item) == z.class;
            Type observed = wrapped ? new Parameterized(Response.class, ((ParameterizedType) item).getActualTypeArguments()) : item;
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Object> next = (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this,
                    new Parameterized(Observable.class, new Type[]{observed}), annotations);
            return new CallAdapter<Object, g_2<?>>() {
                @Override
                public Type responseType() {
                    return next.responseType();
                }

                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public g_2<?> adapt(Call<Object> call) {
                    Observable<Object> observable = (Observable<Object>) next.adapt(call);
                    return wrapped ? g_2.of(observable.map(response -> new z<>((Response) response))) : g_2.of(observable);
                }
            };
        }
    }

    static final class Parameterized implements ParameterizedType {
        private final Class<?> raw;
        private final Type[] arguments;

        Parameterized(Class<?> raw, Type[] arguments) {
            this.raw = raw;
            this.arguments = arguments.clone();
        }

        @Override
        public Type[] getActualTypeArguments() {
            return arguments.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public String toString() {
            return raw.getName() + Arrays.toString(arguments);
        }
    }
}
