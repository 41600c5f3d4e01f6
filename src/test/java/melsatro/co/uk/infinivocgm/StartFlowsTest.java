/*
 * Runs the start-up flows end to end under MyApplication with the three transmitter shadows, a
 * CgmServer, and a transmitter in range but not paired. Each test taps through the real screens
 * via their bindings until home opens. Sign-up, pairing, warm-up and reading the current screen
 * come from helpers in SignupFragmentTest, PairingTest and StartRoutingTest. tearDown undoes the
 * process-wide state a test can leave behind: the transmitter's range entry, the cgm.api.url
 * property, the RxJava hooks, and the server.
 */
package melsatro.co.uk.infinivocgm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.infinovo.china.android.R;

import device.FakeTransmitter;
import device.ShadowTransmitterDevice;
import device.ShadowTransmitterGatt;
import device.ShadowTransmitterScanner;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Calendar;

import melsatro.co.uk.infinivocgm._refactor.SingleActivity;
import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;
import melsatro.co.uk.infinivocgm.startup_fragments.NewLoginFragment;
import melsatro.co.uk.infinivocgm.startup_fragments.SignupFragmentTest;
import melsatro.co.uk.infinivocgm.util.MyApplication;
import melsatro.co.uk.infinivocgm.viewpager_fragments.FirstTimeUseFragments;
import melsatro.co.uk.infinivocgm.viewpager_fragments.PairingTest;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;
import melsatro.co.uk.infinivocgm.viewpager_fragments.TAndCFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CgmServer;

/** The start-up flows to home in the app's startup hosts, against the server and the transmitter stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = {ShadowTransmitterGatt.class, ShadowTransmitterDevice.class, ShadowTransmitterScanner.class})
public class StartFlowsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // JUnit builds a new instance for every test, so each test gets its own server, started while
    // the instance is constructed, before the @Before method runs.
    private final CgmServer server = CgmServer.start(0);
    private FakeTransmitter transmitter;

    @Before
    public void transmitterInRange() {
        transmitter = device.PairedTransmitter.unpairedInRange(app, "GN-A1B2C3D", "C4:7F:51:12:34:56");
    }

    @After
    public void tearDown() {
        FakeTransmitter.removeFromRange(transmitter.address);
        System.clearProperty("cgm.api.url");
        RxJavaPlugins.reset();
        // After the reset, errors that RxJava cannot deliver are printed rather than passed to the
        // thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        server.stop();
    }

    /** The guide as a new user goes through it: a unit chosen, the terms accepted, on to adding a sensor. */
    private static void throughTheGuide(FragmentActivity host) {
        // Page 0 holds the SettingsFragment inside settings_fragment_wrapper and page 1 the terms.
        // The clicks run in this order, and the main looper is idled once at the end, before the
        // screen is checked.
        FirstTimeUseFragments guide = (FirstTimeUseFragments) StartRoutingTest.shown(host);
        ((SettingsFragment) guide.pagerAdapter.getItem(0).getChildFragmentManager().findFragmentById(R.id.settings_fragment_wrapper))
                .binding.unitRadioGroup.check(R.id.radio_mg);
        guide.binding.y2.performClick();
        ((TAndCFragment) guide.pagerAdapter.getItem(1)).binding.checkBox.performClick();
        guide.binding.y12.performClick();
        guide.binding.startSessionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartRoutingTest.shown(host) instanceof SelectAddMethodFragment);
    }

    /** First start: sign-up, the guide, pairing by scan, the sensor worn and started, warm-up, then home. */
    @Test
    public void firstStartGoesFromSignUpThroughPairingAndWarmUpToHome() {
        MainActivity launcher = SignupFragmentTest.signUp(server);
        // Removes any IO scheduler hook, so RxJava IO work from here on uses the default IO
        // scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null);
        throughTheGuide(launcher);
        PairingTest.pairByScan(launcher, transmitter);
        PairingTest.warmUpOpensHome(launcher, transmitter);
    }

    /** After a logout (the relaunch with nothing saved): login, the guide, pairing with a transmitter whose session runs, home. */
    @Test
    public void loginAfterALogoutGoesThroughTheGuideAndPairingToHome() throws Exception {
        // This test sets the server address itself; the sign-up test receives the server through
        // signUp(server).
        System.setProperty("cgm.api.url", server.baseUrl());
        server.addUser("13800138000", "secret1");
        // The session started one hour before now, so the transmitter reports a session already
        // running, and pairing leads straight to home with no warm-up step.
        Calendar started = Calendar.getInstance();
        started.add(Calendar.HOUR_OF_DAY, -1);
        transmitter.runSessionSince(started);
        // Resets the view-model factory, sets up WorkManager and registers the service binder
        // before SingleActivity's view models try to bind.
        device.BoundCgmService.bind(app);
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class).setup().get();
        NewLoginFragment login = (NewLoginFragment) StartRoutingTest.shown(single);
        login.binding.userTreatyCheckBox.setChecked(true);
        login.binding.accountRadioButton.performClick();
        login.binding.accountInput.setText("13800138000");
        login.binding.passwordInput.setText("secret1");
        login.binding.loginButton.performClick();
        // The login answer arrives asynchronously, so the test waits until the guide is the
        // current screen.
        melsatro.co.uk.infinivocgm.new_gn1.AccountScreensTest.await(() -> StartRoutingTest.shown(single) instanceof FirstTimeUseFragments);
        throughTheGuide(single);
        PairingTest.pairByScan(single, transmitter);
        PairingTest.awaitShown(single, app.callbacks.HomeFragment.class);
        StartRoutingTest.homeOpensInPlaceOf(single);
    }
}
