/*
 * Drives the registration and forgotten-password screens under Robolectric against a local server
 * replacement. Views are filled in and buttons clicked as a user would. The SMS codes the server
 * records are read back and typed in. await idles the main looper until the activities finish. A
 * direct synchronous login through the app's Retrofit API then checks which password the server
 * accepts.
 */
package melsatro.co.uk.infinivocgm.new_gn1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.ble.cgm.requests.AppPreferences;
import app.sync.NetworkRepository;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.ForgetPasswordActivity;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.ForgetPasswordSecondActivity;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.RegistrationActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.CgmServer;

/** The account screens against the server replacement on loopback: sign-up and forgotten password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest {
    private static final String PHONE = "13800138000";
    private CgmServer server;
    private Application app;

    @Before
    public void setUp() {
        server = CgmServer.start(0);
        // The URL is set before any activity builds its network repository, so requests reach this
        // server.
        System.setProperty("cgm.api.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        device.BoundCgmService.forgetViewModelFactory();
    }

    @After
    public void tearDown() {
        System.clearProperty("cgm.api.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds (Retrofit hands its callbacks to the main thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. The final assertTrue makes a timeout fail
        // the test instead of letting it pass silently.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private int login(String phone, String password) throws Exception {
        LoginRequestModel model = new LoginRequestModel();
        model.setLoginType("00");
        model.setUsername(phone);
        model.setPassword(password);
        // execute runs on the test thread, so the result can be compared directly with the codes
        // the tests expect.
        return new NetworkRepository(app).api.requestLogin("15", "1.1.0", model).execute().body().getErrorCode();
    }

    @Test
    public void registersWithAnSmsCodeAndKeepsTheToken() throws Exception {
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
        activity.phoneTxt.setText(PHONE);
        activity.sendCodeTxt.performClick();
        // The server keeps the code it would send by SMS. It can only be typed in once the send
        // request has arrived.
        await(() -> server.smsCode(PHONE) != null);
        activity.codeTxt.setText(server.smsCode(PHONE));
        activity.passwordTxt.setText("secret1");
        activity.confirmPasswordTxt.setText("secret1");
        activity.registerBtn.performClick();
        // The activity finishing is the sign that registration has completed.
        await(activity::isFinishing);

        // Registration must keep the server's user id and a non-empty token in preferences.
        assertEquals(server.userId(PHONE), AppPreferences.getString(app, "patient_uuid_key", ""));
        assertNotEquals("", AppPreferences.getString(app, "http_token_key", ""));
        // Code 5 is the same result the reset test expects for a valid new password.
        assertEquals(5, login(PHONE, "secret1"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        server.addUser(PHONE, "secret1");
        ForgetPasswordActivity first = Robolectric.setupActivity(ForgetPasswordActivity.class);
        first.emailEdite.setText(PHONE);
        first.resetBtn.performClick();
        // peekNextStartedActivity checks for the Intent without consuming it.
        // getNextStartedActivity then takes it, so the second screen starts with exactly what the
        // first one passed.
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        ForgetPasswordSecondActivity second = Robolectric.buildActivity(ForgetPasswordSecondActivity.class, next).setup().get();
        second.verificationCodeTxt.setText(server.smsCode(PHONE));
        second.newpasswordTxt.setText("secret2");
        second.confirmnewpasswordTxt.setText("secret2");
        second.saveBtn.performClick();
        await(second::isFinishing);

        // The first screen must also have closed after the reset.
        assertTrue(first.isFinishing());
        assertEquals(5, login(PHONE, "secret2"));
        // After the reset, the new password gets 5 and the old one gets 6.
        assertEquals(6, login(PHONE, "secret1"));
    }
}
