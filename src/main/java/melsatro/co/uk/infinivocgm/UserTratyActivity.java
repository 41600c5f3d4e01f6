/*
 * Shows the terms_and_conditions2 string, parsed as HTML, in both text views of its layout, with
 * resources passed through AppPreferences.updateResources like the other screens.
 */
package melsatro.co.uk.infinivocgm;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

public class UserTratyActivity extends AppCompatActivity {
    public TextView termsView;
    public TextView termsView2;

    @Override
    public Resources getResources() {
        Resources r = super.getResources();
        AppPreferences.updateResources(r);
        return r;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_traty);

        termsView = findViewById(R.id.terms_container);
        termsView2 = findViewById(R.id.terms_container2);

        // fromHtml renders the markup in the string resource as styled text rather than raw tags.
        termsView.setText(Html.fromHtml(getString(R.string.terms_and_conditions2)));
        termsView2.setText(Html.fromHtml(getString(R.string.terms_and_conditions2)));

    }
}
