/*
 * Tests login over HTTP against a CgmServer. setUp starts a fresh server for each test and points
 * the app's network code at it through the cgm.api.url system property. tearDown clears that
 * property before stopping the server, so no later test reads the address of a stopped server. The
 * SMS test sends a verification request through an ApiService built by ApiServiceProvider, reads
 * the issued code back from the server and logs in with it through NetworkRepository's api. The
 * password test checks the error code returned for a wrong password.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import app.net.api.ApiService;
import app.net.holder.BaseMarker;
import app.net.holder.ContextHolder;
import app.net.holder.NoOpMarker;
import app.sync.upload.di.ApiServiceProvider;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendSmsVerificationModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Response;
import server.CgmServer;

/** Login through the app's network classes against the server replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRepositoryTest {
    private static final String PHONE = "13800138000";
    private CgmServer server;
    private Application app;

    @Before
    public void setUp() {
        server = CgmServer.start(0);
        // The URL is only known once the server has started, and it is set before either test
        // builds an ApiService or a NetworkRepository.
        System.setProperty("cgm.api.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("cgm.api.url");
        server.stop();
    }

    /**
     * The tests pass null for the field that the login type leaves unused: the password with type
     * "01" and the check code with type "00".
     */
    private LoginRequestModel login(String type, String username, String password, String code) {
        LoginRequestModel model = new LoginRequestModel();
        model.setLoginType(type);
        model.setUsername(username);
        model.setPassword(password);
        model.setCheckCode(code);
        return model;
    }

    @Test
    public void smsCodeLogsInAndHandsBackTheToken() throws Exception {
        server.addUser(PHONE, "secret1");
        ApiService api = new ApiServiceProvider(new NoOpMarker(), new BaseMarker(), new ContextHolder(app), null).createApiService();
        SendSmsVerificationModel sms = new SendSmsVerificationModel();
        sms.setPhoneNumber(PHONE);
        sms.setLanguage("zh");
        // The SMS request has to succeed first, because the login below fetches the code from the
        // server with smsCode(PHONE).
        assertEquals(200, (int) api.sendSmsVerification("15", "1.1.0", sms).execute().body().getErrorCode());

        Response<LoginRequestResponse> response = new NetworkRepository(app).api
                .requestLogin("15", "1.1.0", login("01", PHONE, null, server.smsCode(PHONE))).execute();
        assertEquals(5, response.body().getErrorCode());
        // The id in the body must be the one the server gave the user registered in the first line
        // of this test.
        assertEquals(server.userId(PHONE), response.body().getId());
        assertNotNull(response.headers().get("X-Auth-Token"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.addUser(PHONE, "secret1");
        Response<LoginRequestResponse> response = new NetworkRepository(app).api
                .requestLogin("15", "1.1.0", login("00", PHONE, "secret2", null)).execute();
        // Same user, but the password "secret2" instead of the registered "secret1"; the test
        // expects error code 6 in the body.
        assertEquals(6, response.body().getErrorCode());
    }
}
