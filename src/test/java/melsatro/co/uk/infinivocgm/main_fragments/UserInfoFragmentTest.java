/*
 * Robolectric tests for the signed-in user's account actions against a local CgmServer. setUp
 * starts the server, points cgm.api.url at it, registers and logs in a user, and stores the
 * patient, id, token and login name; tearDown clears the property and stops the server. The tests
 * drive ResetPasswordActivity and UserInfoFragment, answer confirmations with confirm, wait with
 * the imported await, and use assertBackAtLogin to check that the user was signed out and sent to
 * the login destination.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import static melsatro.co.uk.infinivocgm.new_gn1.AccountScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.ble.cgm.requests.AppPreferences;
import app.export.excel.PreferenceStore;
import app.sync.NetworkRepository;

import com.infinovo.china.android.R;

import melsatro.co.uk.infinivocgm._refactor.SingleActivity;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.ResetPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import server.CgmServer;

/** The signed-in user's screen against the server replacement: password change, expiry, logout, delete. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
    /**
     * Used to register the user, to log in and as the stored login_email.
     */
    private static final String PHONE = "13800138000";
    private CgmServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CgmServer.start(0);
        System.setProperty("cgm.api.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        device.BoundCgmService.bind(app);
        server.addUser(PHONE, "secret1");
        Response<LoginRequestResponse> login = login("secret1");
        // what the login screen keeps (MainViewModel.registerUser, LoginClickListener)
        AppPreferences.savePatient(app, login.body());
        AppPreferences.putString(app, "patient_uuid_key", login.body().getId());
        AppPreferences.putString(app, "http_token_key", login.headers().get("X-Auth-Token"));
        AppPreferences.putString(app, "login_email", PHONE);
        PreferenceStore.getInstance(app).setAccessToken(login.headers().get("X-Auth-Token"));
        PreferenceStore.getInstance(app).setPatientId(login.body().getId());
    }

    /**
     * Logs in synchronously and returns the whole response, so callers can read both body and
     * token header; setUp uses it, and the password test uses it to try the new password.
     */
    private Response<LoginRequestResponse> login(String password) throws Exception {
        LoginRequestModel model = new LoginRequestModel();
        model.setLoginType("00");
        model.setUsername(PHONE);
        model.setPassword(password);
        return new NetworkRepository(app).api.requestLogin("15", "1.1.0", model).execute();
    }

    @After
    public void tearDown() {
        System.clearProperty("cgm.api.url");
        server.stop();
    }

    /**
     * Hosts UserInfoFragment in a FragmentActivity themed before setup, and returns that activity
     * so tests can click its views and check whether it finishes.
     */
    private FragmentActivity showUserInfo() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserInfoFragment()).commitNow();
        return controller.get();
    }

    /**
     * The newest dialog must be an appcompat AlertDialog, or the cast fails.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Fills the old password and sets both the new and confirmation fields to newPassword before
     * saving; the outcome arrives later, so callers wait on the returned activity or on a started
     * activity.
     */
    private ResetPasswordActivity changePassword(String oldPassword, String newPassword) {
        ResetPasswordActivity activity = Robolectric.setupActivity(ResetPasswordActivity.class);
        ((android.widget.EditText) activity.findViewById(R.id.reset_old_password)).setText(oldPassword);
        ((android.widget.EditText) activity.findViewById(R.id.reset_new_password)).setText(newPassword);
        ((android.widget.EditText) activity.findViewById(R.id.reset_confirm_new_password)).setText(newPassword);
        activity.findViewById(R.id.btn_save_reset_password).performClick();
        return activity;
    }

    /**
     * Checks that the next started activity is SingleActivity, that the stored patient is gone,
     * and that the relaunched activity, built but not set up, starts at the login destination.
     */
    private void assertBackAtLogin() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AppPreferences.getPatient(app));
        assertEquals(R.id.login, Robolectric.buildActivity(SingleActivity.class, next).get().startDestination());
    }

    @Test
    public void passwordChangedKeepsTheNewToken() throws Exception {
        // The stored access token must differ from this one once the activity finishes.
        String oldToken = PreferenceStore.getInstance(app).getAccessToken();
        ResetPasswordActivity activity = changePassword("secret1", "secret3");
        await(activity::isFinishing);
        assertNotEquals(oldToken, PreferenceStore.getInstance(app).getAccessToken());
        // A login with the new password is expected to come back with error code 5.
        assertEquals(5, login("secret3").body().getErrorCode());
    }

    @Test
    public void expiredLoginSendsTheUserBackToLogin() throws Exception {
        // With the user's sessions expired on the server, the change request must send the user
        // back to login.
        server.expireSessions(server.userId(PHONE));
        changePassword("secret1", "secret3");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertBackAtLogin();
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        FragmentActivity activity = showUserInfo();
        activity.findViewById(R.id.logout_button).performClick();
        confirm();
        await(activity::isFinishing);
        assertBackAtLogin();
    }

    @Test
    public void deletedAccountIsGoneAndSignedOut() throws Exception {
        FragmentActivity activity = showUserInfo();
        activity.findViewById(R.id.tv_delete).performClick();
        confirm();
        await(activity::isFinishing);
        // After the delete the server no longer has a user for this phone number.
        assertNull(server.userId(PHONE));
        assertBackAtLogin();
    }

    /** Deleting the account with the server unreachable: the error toast shows and the progress dialog must not stay on screen blocking the user. */
    @Test
    public void failedDeleteHidesTheProgressAndKeepsTheUser() throws Exception {
        FragmentActivity activity = showUserInfo();
        // Taken before the failure so its progressDialog can be checked afterwards.
        UserInfoFragment fragment = (UserInfoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Stopping the server before the click makes the delete request fail.
        server.stop();
        activity.findViewById(R.id.tv_delete).performClick();
        confirm();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.delete_user_error), ShadowToast.getTextOfLatestToast());
        // After the failure the progress dialog must be hidden, the stored patient kept and the
        // screen left open.
        assertFalse(fragment.progressDialog.isShowing());
        assertNotNull(AppPreferences.getPatient(app));
        assertFalse(activity.isFinishing());
    }
}
