/*
 * Logs a user into a local server replacement and stores the token and patient id in a fresh
 * PreferenceStore. It then picks a category on the suggestion screen, types a text, sends it, and
 * polls until the activity finishes. The test checks that the server stored exactly one feedback
 * item for that user, with type "1" and the typed text.
 */
package melsatro.co.uk.infinivocgm.new_gn1.user_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.infinovo.china.android.R;

import java.util.List;

import app.export.excel.PreferenceStore;
import app.sync.NetworkRepository;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.CgmServer;

/** A suggestion typed and sent is stored by the server, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private final CgmServer server = CgmServer.start(0);

    @After
    public void tearDown() {
        System.clearProperty("cgm.api.url");
        server.stop();
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        System.setProperty("cgm.api.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        server.addUser("13800138000", "secret1");
        String userId = server.userId("13800138000");
        LoginRequestModel login = new LoginRequestModel();
        login.setLoginType("00");
        login.setUsername("13800138000");
        login.setPassword("secret1");
        // Drops the cached PreferenceStore so the token and patient id set next belong to this
        // test's application.
        PreferenceStore.instance = null;
        PreferenceStore.getInstance(app).setAccessToken(new NetworkRepository(app).api
                .requestLogin("15", "1.1.0", login).execute().headers().get("X-Auth-Token"));
        PreferenceStore.getInstance(app).setPatientId(userId);

        SuggestionActivity activity = Robolectric.setupActivity(SuggestionActivity.class);
        // Picking this category is what the type "1" asserted below comes from.
        activity.findViewById(R.id.dys_function_btn).performClick();
        ((TextView) activity.findViewById(R.id.suggetion_content_text)).setText("Alarm sounds twice");
        activity.findViewById(R.id.btn_submit_suggestion).performClick();
        // Up to 200 rounds of 20 ms, about four seconds. Finishing is the screen's sign that the
        // send succeeded.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The server keeps the uploads keyed by user id and kind, so only this user's feedback is
        // counted.
        List<JsonObject> feedback = server.uploads(userId, "feedback");
        assertEquals(1, feedback.size());
        assertEquals("1", feedback.get(0).get("type").getAsString());
        assertEquals("Alarm sounds twice", feedback.get(0).get("detail").getAsString());
        assertTrue(activity.isFinishing());
    }
}
