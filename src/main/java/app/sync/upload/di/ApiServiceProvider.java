/*
 * Builds the client stack for the API: an HTTP client with a disk cache, basic logging, fixed
 * timeouts and a pool that keeps no idle connections, plus a lenient Gson converter and an Rx call
 * adapter, all combined into an a0 from which the ApiService is obtained. The three holders are
 * set once in the constructor, and createApiService reads the context holder but only null-checks
 * the other two. Nothing is kept between calls, so each call builds a new client, cache object and
 * service.
 */
package app.sync.upload.di;

import android.content.Context;

import app.net.api.ApiService;
import app.net.holder.BaseMarker;
import app.net.holder.ContextHolder;
import app.net.holder.NoOpMarker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import k.e0;

import kotlin.jvm.internal.Intrinsics;

import n.a0;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiServiceProvider implements ApiComponent {
  public final ContextHolder contextModule;

  public final BaseMarker configModule;

  public final NoOpMarker networkModule;

  // The fourth argument is ignored, and the holders are stored as given without null checks.
  public ApiServiceProvider(
      NoOpMarker networkModuleParam,
      BaseMarker configModuleParam,
      ContextHolder contextModuleParam, Object unused) {
    this.contextModule = contextModuleParam;
    this.configModule = configModuleParam;
    this.networkModule = networkModuleParam;

  }

  public ApiService createApiService(){
    NoOpMarker network = this.networkModule;
    // Throws NullPointerException with this message if there is no application context, before any
    // cache directory is created.
    Objects.requireNonNull(this.contextModule.context.getApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    BaseMarker config = this.configModule;
    Context applicationContext = this.contextModule.context.getApplicationContext();
    Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
    Objects.requireNonNull(config);
    File cacheDir = new File(applicationContext.getCacheDir(), "HttpCache");
    cacheDir.mkdirs();
    // 50000000 bytes, about 50 MB, stored under the HttpCache folder in the app's cache directory.
    Cache cache =  new Cache(cacheDir, 50000000L);
    Objects.requireNonNull(this.configModule);
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
    Intrinsics.checkNotNullParameter(level, "level");
    interceptor.setLevel(level);
    e0.a clientBuilder = new e0().c();
    TimeUnit unit = TimeUnit.SECONDS;
    Intrinsics.checkNotNullParameter(unit, "unit");
    // checkDuration converts to milliseconds and rejects negative or too-large values, so these
    // store 50000, 55000 and 50000 ms.
    clientBuilder.z = okhttp3.internal.Util.checkDuration("timeout", 50L, unit);
    Intrinsics.checkNotNullParameter(unit, "unit");
    clientBuilder.A = okhttp3.internal.Util.checkDuration("timeout", 55L, unit);
    Intrinsics.checkNotNullParameter(unit, "unit");
    clientBuilder.y = okhttp3.internal.Util.checkDuration("timeout", 50L, unit);
    clientBuilder.k_3 = cache;
    clientBuilder.a(interceptor);
    clientBuilder.f = true;
    // keep no idle connections
    ConnectionPool connectionPool = new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS);
    Intrinsics.checkNotNullParameter(connectionPool, "connectionPool");
    clientBuilder.b = connectionPool;
    e0 client = new e0(clientBuilder);

    Objects.requireNonNull(this.networkModule);
    GsonBuilder gsonBuilder = new GsonBuilder();
    // Lenient parsing lets the converter accept JSON that strict Gson rejects, such as unquoted
    // names.
    gsonBuilder.setLenient();
    Gson gson = gsonBuilder.create();
        Objects.requireNonNull(gson, "Cannot return null from a non-@Nullable @Provides method");
    retrofit2.converter.gson.GsonConverterFactory gsonFactory = retrofit2.converter.gson.GsonConverterFactory.create(gson);


    Objects.requireNonNull(this.networkModule);
    GsonBuilder gsonBuilder2 = new GsonBuilder();
    gsonBuilder2.setLenient();
        Objects.requireNonNull(gsonBuilder2.create(), "Cannot return null from a non-@Nullable @Provides method");

    Objects.requireNonNull(network);
    a0.b retrofitBuilder = new a0.b();
    retrofitBuilder.c(client);
      // The cgm.api.url system property, when set, replaces the built-in base URL.
      retrofitBuilder.a(System.getProperty("cgm.api.url", "http://203.0.113.10:8081/api/"));

    RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();
    retrofitBuilder.e.add(rxFactory);
    retrofitBuilder.d.add(gsonFactory);

    a0 retrofit = retrofitBuilder.b();

    Objects.requireNonNull(network);
    ApiService service = retrofit.b(ApiService.class);
    // A null service stops here with NullPointerException instead of reaching callers.
    Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
    return  service;
  }

}
