package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test support: a created CGMService whose binder Robolectric hands to every bindService of the app's view models. */
public final class BoundCgmService {
    private BoundCgmService() {
    }

    public static CGMService bind(Application app) {
        forgetViewModelFactory();
        initWorkManager(app);
        Intent intent = new Intent(app, CGMService.class);
        CGMService service = Robolectric.buildService(CGMService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, CGMService.class),
                service.onBind(intent));
        return service;
    }

    /** The manifest's start-up provider is not run in tests: WorkManager is set up by hand, its work not run. */
    public static void initWorkManager(Application app) {
        try {
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(work -> { }).build());
        } catch (IllegalStateException alreadyInitialized) {
            // one WorkManager per process: an earlier test's instance stays
        }
    }

    /** androidx keeps the first AndroidViewModelFactory (and its application) statically; each test's view models get its own app. */
    public static void forgetViewModelFactory() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }
}
