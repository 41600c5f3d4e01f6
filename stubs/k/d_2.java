package k;

import java.io.File;

import okhttp3.Cache;

/** Adapter: OkHttp's {@link Cache} (final, so held) under its obfuscated name. */
public final class d_2 {
    final Cache cache;

    public d_2(File directory, long maxSize) {
        cache = new Cache(directory, maxSize);
    }
}
