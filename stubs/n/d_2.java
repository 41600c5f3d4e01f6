package n;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter: Retrofit's {@link Callback} under its obfuscated name. Its implementations take the call and response under
 * their obfuscated types ({@link b}, {@link z}); the real callback methods hand on to them.
 */
public interface d_2<T> extends Callback<T> {
    void onResponse(b<T> call, z<T> response);

    void onFailure(b<T> call, Throwable t);

    @Override
    default void onResponse(Call<T> call, Response<T> response) {
        onResponse(b.of(call), new z<>(response));
    }

    @Override
    default void onFailure(Call<T> call, Throwable t) {
        onFailure(b.of(call), t);
    }
}
