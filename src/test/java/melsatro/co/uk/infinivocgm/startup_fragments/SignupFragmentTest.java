package melsatro.co.uk.infinivocgm.startup_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.CgmServer;

/** The sign-up screen shown when no patient is saved: beta agreement, register then login against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignupFragmentTest {
    private final CgmServer server = CgmServer.start(0);

    /** Stands for the fragment navigator: takes each destination without showing it. */
    @Navigator.Name("fragment")
    static class RecordingNavigator extends Navigator<NavDestination> {
        @Override public NavDestination createDestination() { return new NavDestination(this); }
        @Override public NavDestination navigate(NavDestination d, Bundle a, NavOptions o, Navigator.Extras e) { return d; }
        @Override public boolean popBackStack() { return true; }
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // as MyApplication sets it: a stray error of this test must not reach the crash handler of a later one
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        server.stop();
    }

    @Test
    public void agreeingThenSigningUpLogsInAndOpensTheGuide() {
        System.setProperty("cgm.api.url", server.baseUrl());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        SignupFragment fragment = new SignupFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(fragment.binding.betaPortalCheckBox.isChecked());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.binding.betaPortalCheckBox.isChecked());
        assertTrue(AppPreferences.getBoolean(activity, "beta_portal_agreed", false));

        NavController navController = new NavController(activity);
        navController.getNavigatorProvider().addNavigator(new RecordingNavigator());
        navController.setGraph(R.xml.nav_graph);
        Navigation.setViewNavController(fragment.requireView(), navController);
        fragment.binding.emailInput.setText("ann@example.com");
        fragment.binding.passwordInput.setText("secret12");
        fragment.binding.signupButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, fragment.binding.errorView.getVisibility());
        assertEquals("ann@example.com", AppPreferences.getPatient(activity).email);
        assertFalse(AppPreferences.getString(activity, "http_token_key", "").isEmpty());
        assertEquals(R.id.ftu_viewpager, navController.getCurrentDestination().getId());
    }
}
