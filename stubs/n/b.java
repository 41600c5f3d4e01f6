package n;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Adapter: Retrofit's {@link Call} under its obfuscated name, handing on to a real call; {@code L} is enqueue. */
public class b<T> implements Call<T> {
    private final Call<T> call;

    public b(Call<T> call) {
        this.call = call;
    }

    static <T> b<T> of(Call<T> call) {
        return call instanceof b ? (b<T>) call : new b<>(call);
    }

    public void L(Callback<T> callback) {
        enqueue(callback);
    }

    /** Enqueues the real call; the callback is told of this call, not of the one it wraps. */
    @Override
    public void enqueue(final Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                callback.onResponse(b.this, response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                callback.onFailure(b.this, t);
            }
        });
    }

    @Override
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public b<T> clone() {
        return new b<>(call.clone());
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public Timeout timeout() {
        return call.timeout();
    }
}
