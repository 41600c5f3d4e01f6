package n;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Adapter: Retrofit's {@link Response} (final, so held) under its obfuscated name, with the fields the code reads:
 * {@code b} body, {@code c} errorBody, {@code a_4} the raw OkHttp response ({@code y} code, {@code x1} headers);
 * {@code a()} is isSuccessful, static {@code b(code, body)} success.
 */
public final class z<T> {
    public final T b;
    public final ResponseBody c;
    public final RawResponse a_4;
    private final Response<T> response;

    public z(Response<T> response) {
        this.response = response;
        this.b = response.body();
        this.c = response.errorBody();
        this.a_4 = new RawResponse(response.raw());
    }

    public static <T> z<T> b(int code, T body) {
        return new z<>(Response.success(code, body));
    }

    public boolean a() {
        return response.isSuccessful();
    }

    /** okhttp3.Response as read here: {@code y} its code, {@code x1} its headers. */
    public static final class RawResponse {
        public final int y;
        public final HeaderList x1;

        RawResponse(okhttp3.Response response) {
            this.y = response.code();
            this.x1 = new HeaderList(response.headers());
        }
    }

    /** okhttp3.Headers as read here: {@code b(name)} is get(name). */
    public static final class HeaderList {
        private final Headers headers;

        HeaderList(Headers headers) {
            this.headers = headers;
        }

        public String b(String name) {
            return headers.get(name);
        }
    }
}
