package k;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Adapter: {@link OkHttpClient} under its obfuscated name, holding a real one: {@code c()} is newBuilder(),
 * {@code new e0(builder)} is builder.build().
 */
public class e0 {
    public final OkHttpClient client;

    public e0() {
        this(new OkHttpClient());
    }

    public e0(a builder) {
        this(builder.build());
    }

    private e0(OkHttpClient client) {
        this.client = client;
    }

    public a c() {
        return new a(client);
    }

    /**
     * OkHttpClient.Builder with the fields the code sets directly (R8 inlined its setters): {@code y}/{@code z}/{@code A}
     * connect/read/write timeout in ms, {@code k_3} cache, {@code b} connection pool, {@code f} retryOnConnectionFailure;
     * {@code a(interceptor)} is addInterceptor. They start at the client's values and are applied at build.
     */
    public static final class a {
        public int y;
        public int z;
        public int A;
        public Cache k_3;
        public ConnectionPool b;
        public boolean f;
        private final OkHttpClient.Builder builder;

        a(OkHttpClient client) {
            builder = client.newBuilder();
            y = client.connectTimeoutMillis();
            z = client.readTimeoutMillis();
            A = client.writeTimeoutMillis();
            f = client.retryOnConnectionFailure();
        }

        public a a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        OkHttpClient build() {
            builder.connectTimeout(y, TimeUnit.MILLISECONDS)
                    .readTimeout(z, TimeUnit.MILLISECONDS)
                    .writeTimeout(A, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(f);
            if (k_3 != null) {
                builder.cache(k_3);
            }
            if (b != null) {
                builder.connectionPool(b);
            }
            return builder.build();
        }
    }
}
