/*
 * Checks the help, about, terms and privacy screens. A helper hosts each fragment in a themed
 * activity. The help page's loaded URL is compared with its resource and then fetched by path and
 * query from a local test server. The about page and the two text activities are checked for their
 * shown texts.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.infinovo.china.android.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.CgmServer;

import static org.robolectric.Shadows.shadowOf;

/** Help and about pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpAboutTest {

    private static FragmentActivity show(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the not yet created activity so the fragment's layouts inflate with
        // the app's styles once setup runs.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void helpPageLoadsTheHelpUrlTheServerServes() throws Exception {
        FragmentActivity activity = show(new HelpWebViewFragment());
        WebView webView = activity.findViewById(R.id.help_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The expected URL is the help_url resource plus a lang query holding the default locale's
        // language, for example "?lang=en" under an English locale.
        assertEquals(activity.getString(R.string.help_url) + "?lang=" + Locale.getDefault().getLanguage(), url);

        // Port 0 lets the system pick a free port, which port() reports back.
        CgmServer server = CgmServer.start(0);
        try {
            Uri uri = Uri.parse(url);
            // Only the path and query of the help URL are kept; the host is replaced by loopback
            // so the request reaches the local server.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + server.port() + uri.getPath() + "?" + uri.getQuery()).openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                // At least one byte of body must arrive; read() returns -1 only at the end of the
                // stream.
                assertTrue(in.read() != -1);
            }
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void aboutPageShowsTheVersion() {
        AboutAppFragment fragment = new AboutAppFragment();
        show(fragment);
        assertEquals("Version V1.1.0", fragment.binding.titleText.getText().toString());
    }

    @Test
    public void treatyAndPrivacyPagesShowTheirTexts() {
        android.app.Activity treaty = Robolectric.buildActivity(melsatro.co.uk.infinivocgm.UserTratyActivity.class).setup().get();
        // Each text view must hold non-empty text once setup has created its activity.
        assertTrue(((android.widget.TextView) treaty.findViewById(R.id.terms_container)).getText().length() > 0);
        android.app.Activity privacy = Robolectric.buildActivity(melsatro.co.uk.infinivocgm.PrivacyPolicyActivity.class).setup().get();
        assertTrue(((android.widget.TextView) privacy.findViewById(R.id.privacy_container)).getText().length() > 0);
        assertTrue(((android.widget.TextView) privacy.findViewById(R.id.user_treaty_container)).getText().length() > 0);
    }
}
