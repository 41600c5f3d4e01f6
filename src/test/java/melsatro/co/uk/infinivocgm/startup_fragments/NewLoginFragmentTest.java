/*
 * Exercises the login fragment against a local CgmServer: SMS-code login, account and password
 * login, routing after login, and a late server reply. setUp starts the server, points the app at
 * it through the cgm.api.url system property, hosts the fragment in a bare activity and wires a
 * NavController whose fragment navigator only records destinations. The tests click the bound
 * views, wait for toasts or for the current destination to change, then check what was saved in
 * preferences. The tearDown clears the property and stops the server.
 */
package melsatro.co.uk.infinivocgm.startup_fragments;

import static melsatro.co.uk.infinivocgm.new_gn1.AccountScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;

import app.ble.cgm.requests.AppPreferences;
import app.export.excel.PreferenceStore;

import com.infinovo.china.android.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.CgmServer;

/** The login screen (SingleActivity's login destination) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginFragmentTest {
    /**
     * Registered on the server in setUp and typed into both the phone and account inputs.
     */
    private static final String PHONE = "13800138000";
    /**
     * Started fresh for each test on a free port (start(0)).
     */
    private CgmServer server;
    /**
     * Attached with commitNow in setUp, so its binding and view exist when the tests run.
     */
    private NewLoginFragment fragment;
    /**
     * Its current destination is what the tests watch to see where a login leads.
     */
    private NavController navController;
    /**
     * Kept so a test can pause, stop and destroy the activity while a request is still running.
     */
    private ActivityController<FragmentActivity> controller;

    /** Stands for the fragment navigator: takes each destination without showing it. */
    @Navigator.Name("fragment")
    static class RecordingNavigator extends Navigator<NavDestination> {
        @Override public NavDestination createDestination() { return new NavDestination(this); }
        /**
         * Returns the destination unchanged, so the controller still tracks the current
         * destination while no fragment is created.
         */
        @Override public NavDestination navigate(NavDestination d, Bundle a, NavOptions o, Navigator.Extras e) { return d; }
        /**
         * Reports every pop as done, so back navigation never fails for lack of real fragments.
         */
        @Override public boolean popBackStack() { return true; }
    }

    @Before
    public void setUp() {
        server = CgmServer.start(0);
        // The app takes its API base URL from this property, so all requests reach the local
        // server.
        System.setProperty("cgm.api.url", server.baseUrl());
        server.addUser(PHONE, "secret1");
        device.BoundCgmService.bind(org.robolectric.RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        // The theme is set before setup so inflating the fragment's views can resolve theme
        // attributes.
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        fragment = new NewLoginFragment();
        // commitNow runs the fragment's lifecycle at once, so requireView() below already works.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        navController = new NavController(activity);
        // Registered under the name "fragment", it takes the place of the fragment navigator the
        // graph's destinations ask for.
        navController.getNavigatorProvider().addNavigator(new RecordingNavigator());
        navController.setGraph(R.xml.nav_graph);
        // Starting on the login destination gives the tests a known starting point for the
        // destination checks.
        navController.navigate(R.id.login);
        // Lets the fragment's own view-based lookup find this controller.
        Navigation.setViewNavController(fragment.requireView(), navController);
        // The agreement box is ticked here so each login attempt below goes past it.
        fragment.binding.userTreatyCheckBox.setChecked(true);
    }

    @After
    public void tearDown() {
        System.clearProperty("cgm.api.url");
        server.stop();
    }

    @Test
    public void smsCodeRequestedThenLogsInAndSavesTheToken() throws Exception {
        fragment.binding.phoneInput.setText(PHONE);
        fragment.binding.sendCodeView.performClick();
        // The send button stops being clickable once the code request succeeds and the countdown
        // starts.
        await(() -> !fragment.binding.sendCodeView.isClickable());
        assertEquals("The verification code has been sent, please check your messages", ShadowToast.getTextOfLatestToast());
        // the countdown over, a second request while the code is still valid (the server's 33)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        fragment.binding.sendCodeView.performClick();
        // This toast text is the app's answer to the server's code 33.
        await(() -> "The code already sent is still valid, please use it".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server issued for this phone, read back from the server.
        fragment.binding.checkCodeInput.setText(server.smsCode(PHONE));
        fragment.binding.loginButton.performClick();
        // A successful login with the guide not yet finished moves the current destination to the
        // guide's view pager.
        await(() -> navController.getCurrentDestination().getId() == R.id.ftu_viewpager);

        // The token the login saved, stored under the key http_token_key.
        String token = AppPreferences.getString(fragment.requireContext(), "http_token_key", "");
        assertNotEquals("", token);
        // Both stores must hold the same token.
        assertEquals(token, PreferenceStore.getInstance(fragment.requireContext()).getAccessToken());
        assertEquals(server.userId(PHONE), AppPreferences.getPatient(fragment.requireContext()).getId());
        assertEquals(PHONE, AppPreferences.getString(fragment.requireContext(), "login_email", ""));
    }

    @Test
    public void accountLoginRefusesAWrongPasswordThenAcceptsTheRightOne() throws Exception {
        // Switches the form to account and password login.
        fragment.binding.accountRadioButton.performClick();
        fragment.binding.accountInput.setText(PHONE);
        fragment.binding.passwordInput.setText("secret2");
        fragment.binding.loginButton.performClick();
        String refused = fragment.getString(R.string.account_or_password_incorrect);
        // The refusal shows the localized text, so the expected string comes from the app's
        // resources.
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // The current destination stays on login after the refusal.
        assertEquals(R.id.login, navController.getCurrentDestination().getId());

        fragment.binding.passwordInput.setText("secret1");
        fragment.binding.loginButton.performClick();
        await(() -> navController.getCurrentDestination().getId() == R.id.ftu_viewpager);
    }

    /** The guide finished but no transmitter paired yet (then a logout): the login goes on to adding a sensor (it stayed on the login screen). */
    @Test
    public void loginAfterTheGuideWithoutAPairedSensorGoesToAddingOne() throws Exception {
        // Marks the guide as finished, the case in which the login goes on to adding a sensor.
        AppPreferences.putBoolean(fragment.requireContext(), "ftu_completed", true);
        fragment.binding.accountRadioButton.performClick();
        fragment.binding.accountInput.setText(PHONE);
        fragment.binding.passwordInput.setText("secret1");
        fragment.binding.loginButton.performClick();
        await(() -> navController.getCurrentDestination().getId() == R.id.add_method);
    }

    /** SMS code requested, then the login screen closed before the reply: the late reply leaves the gone screen alone (it threw, crashing the app). */
    @Test
    public void smsCodeReplyAfterTheScreenIsLeftIsIgnored() throws Exception {
        fragment.binding.phoneInput.setText(PHONE);
        fragment.binding.sendCodeView.performClick();
        // The activity and fragment are destroyed while the code request is still out.
        controller.pause().stop().destroy();
        // The code is issued once the request has reached the server, so the reply is on its way.
        await(() -> server.smsCode(PHONE) != null);
        // For about 300 ms, pending main-thread work runs repeatedly so the late reply gets
        // delivered.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No toast at all: the late reply showed nothing.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
