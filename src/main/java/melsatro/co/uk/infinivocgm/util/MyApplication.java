/*
 * Sets up process-wide state at start-up: a static instance, a reset alarm flag, the API
 * component, a crash handler that keeps the previous default handler, a single ReStartEvent
 * subscriber, and an RxJava error handler that prints the error.
 */
package melsatro.co.uk.infinivocgm.util;

import android.app.Activity;
import android.app.Application;

import app.cgm.core.common.ble.requests.PrefUtils;
import app.export.excel.CrashHandler;
import app.sync.upload.di.ApiComponent;
import app.sync.upload.di.ApiServiceProvider;
import app.net.holder.BaseMarker;
import app.net.holder.ContextHolder;
import app.net.holder.NoOpMarker;

public class MyApplication extends Application {
    public ApiComponent transmitterManager;
    public Activity currentActivity;
    public static MyApplication instance;

    @Override public void onCreate() {
        super.onCreate();
        // Set first, so anything run later in onCreate can already reach the instance.
        instance = this;

        // Cleared on every process start.
        PrefUtils.putBoolean(MyApplication.this, "alarm_medio_played", false);

        ContextHolder holder = new ContextHolder(getApplicationContext());
        NoOpMarker marker = new NoOpMarker();
        BaseMarker baseMarker = new BaseMarker();
        transmitterManager = new ApiServiceProvider(marker, baseMarker, holder, null);

        // install the crash handler, keeping the previous default handler
        CrashHandler crashHandler = CrashHandler.INSTANCE;
        crashHandler.context = getApplicationContext();
        // The previous handler must be read before the replacement is installed; reading it
        // afterwards would return the crash handler itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // an expired login (ReStartEvent) sends the user back to the login screen
        if (!org.greenrobot.eventbus.EventBus.getDefault().hasSubscriberForEvent(melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ReStartEvent.class)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(new app.login.listeners.ReLoginSubscriber());
        }

        // Errors that RxJava cannot deliver are printed here instead of being passed on to crash
        // the thread.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new h.a.r.e_2() {
            @Override public void accept(Object t) {
                ((Throwable) t).printStackTrace();
            }
        });
    }
}
