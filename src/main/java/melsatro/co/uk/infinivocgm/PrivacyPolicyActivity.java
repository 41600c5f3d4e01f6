/*
 * Shows the privacy policy and the terms, each a string resource parsed as HTML, in two text views
 * of one layout.
 */
package melsatro.co.uk.infinivocgm;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    public TextView privacyPolicyView;
    public TextView termsView;

    @Override
    public Resources getResources() {
        // Resources pass through AppPreferences.updateResources before use, including the
        // getString calls in onCreate.
        Resources r = super.getResources();
        AppPreferences.updateResources(r);
        return r;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        privacyPolicyView = findViewById(R.id.privacy_container);
        termsView = findViewById(R.id.user_treaty_container);

        // fromHtml turns the tags in the string into styled text; without it, the markup would
        // show as plain characters.
        privacyPolicyView.setText(Html.fromHtml(getString(R.string.privacy_policy)));
        termsView.setText(Html.fromHtml(getString(R.string.terms_and_conditions)));
    }
}
