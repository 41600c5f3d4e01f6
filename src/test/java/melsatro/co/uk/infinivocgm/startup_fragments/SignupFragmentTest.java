/*
 * Covers the first-start path: the launcher shows the sign-up screen, the beta agreement dialog is
 * accepted, an account is registered, and the app then logs in against a local server. The static
 * signUp helper does this the way a user would and is public so other tests can reuse it. It
 * points the API at the server and makes RxJava io work run synchronously, so each click's network
 * work is finished after one idle of the main looper. The tearDown restores RxJava's hooks and
 * stops the server.
 */
package melsatro.co.uk.infinivocgm.startup_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.ble.cgm.requests.AppPreferences;
import app.export.excel.PreferenceStore;

import com.infinovo.china.android.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import melsatro.co.uk.infinivocgm.MainActivity;
import melsatro.co.uk.infinivocgm.util.MyApplication;
import melsatro.co.uk.infinivocgm.viewpager_fragments.FirstTimeUseFragments;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.CgmServer;

/** The sign-up screen the launcher shows when no patient is saved: beta agreement, register then login against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SignupFragmentTest {
    /**
     * A new server on a free port for each test instance, stopped in tearDown.
     */
    private final CgmServer server = CgmServer.start(0);

    @After
    public void tearDown() {
        // Drops the trampoline io scheduler that signUp installs.
        RxJavaPlugins.reset();
        // as MyApplication sets it: a stray error of this test must not reach the crash handler of a later one
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        server.stop();
    }

    /** Starts the launcher on a first start and signs up there as the user does; returns the launcher. */
    public static MainActivity signUp(CgmServer server) {
        // Points the app's API base URL at this server for the rest of the run.
        System.setProperty("cgm.api.url", server.baseUrl());
        // With the trampoline scheduler, network calls made on Schedulers.io() finish on the
        // calling thread within the click that starts them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        device.BoundCgmService.bind(RuntimeEnvironment.getApplication());
        // setup() runs the launcher through create, start and resume, which picks the sign-up
        // screen when no patient is saved.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock one second, so work the launcher posts with a delay has
        // run before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignupFragment fragment = (SignupFragment) melsatro.co.uk.infinivocgm.StartRoutingTest.shown(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's positive click posted, so the checkbox state below is final.
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the agreement dialog is what ticks the beta checkbox.
        assertTrue(fragment.binding.betaPortalCheckBox.isChecked());
        fragment.binding.emailInput.setText("ann@example.com");
        fragment.binding.passwordInput.setText("secret12");
        fragment.binding.signupButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A gone error view means registration and the following login produced no error message.
        assertEquals(View.GONE, fragment.binding.errorView.getVisibility());
        return activity;
    }

    @Test
    public void signingUpOnFirstStartLogsInAndOpensTheGuide() {
        MainActivity activity = signUp(server);
        Application app = RuntimeEnvironment.getApplication();
        // The accepted agreement is saved under beta_portal_agreed.
        assertTrue(AppPreferences.getBoolean(app, "beta_portal_agreed", false));
        assertEquals("ann@example.com", AppPreferences.getPatient(app).email);
        assertFalse(AppPreferences.getString(app, "http_token_key", "").isEmpty());
        // After sign-up, the launcher shows the first-time-use guide.
        assertTrue(melsatro.co.uk.infinivocgm.StartRoutingTest.shown(activity) instanceof FirstTimeUseFragments);
    }

    /** The upload work runs with the sign-up's login, so the guide's first settings row reaches the server. */
    @Test
    public void signedUpUsersSettingsAreUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static instance, so the store is not carried over from an earlier test.
        PreferenceStore.instance = null;
        // WorkManager that runs its work, as on a device
        Configuration configuration = new Configuration.Builder().build();
        // Replaces the test WorkManager with a real one whose task executor runs work on its own
        // threads, so queued uploads run.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        try {
            signUp(server);
            String userId = AppPreferences.getString(app, "patient_uuid_key", "");
            // Polls up to 1000 times, about 10 s, idling the main looper each round so results
            // posted back by the work are delivered.
            for (int i = 0; i < 1000 && server.uploads(userId, "warningValue").isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(server.uploads(userId, "warningValue").isEmpty());
        } finally {
            // Runs even when the test fails, so later tests do not get this WorkManager.
            WorkManagerImpl.setDelegate(null);
        }
    }
}
