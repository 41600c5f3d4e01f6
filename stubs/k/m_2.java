package k;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

/** Adapter: OkHttp's {@link ConnectionPool} (final, so held) under its obfuscated name. */
public final class m_2 {
    final ConnectionPool pool;

    public m_2(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        pool = new ConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
    }
}
