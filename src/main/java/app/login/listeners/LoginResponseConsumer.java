/*
 * Final consumer in the signup chain; it receives the result of the login made right after
 * registration. When response.a_4.y equals 200 it saves the patient id and token into the app
 * preferences, into PreferenceStore and as the full login response, then navigates to the setup
 * pager. Otherwise it shows the signup error view.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.startup_fragments.SignupFragment;

import android.content.SharedPreferences;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.ble.cgm.requests.PrefUtils;
import app.export.excel.PreferenceStore;

import com.infinovo.china.android.R;

import io.reactivex.functions.Consumer;

import n.z;

public class LoginResponseConsumer implements Consumer {
    public final SignupFragment signupFragment;

    public LoginResponseConsumer(SignupFragment fragment) {
        signupFragment = fragment;
    }

    @Override
    public void accept(Object o) {
        z response = (z) o;
        if (response.a_4.y == 200) {
            SharedPreferences preferences = PrefUtils.getPreferences(signupFragment.getContext());
            SharedPreferences.Editor editor = preferences.edit();
            // The id comes from response.b cast to LoginRequestResponse, and the token is the
            // X-Auth-Token value looked up through x1.b; apply writes the preferences
            // asynchronously.
            editor.putString("patient_uuid_key", ((LoginRequestResponse) response.b).getId());
            editor.putString("http_token_key", response.a_4.x1.b("X-Auth-Token"));
            editor.apply();
            // PreferenceStore too, as the other logins store them: the upload work reads them there.
            PreferenceStore.getInstance(signupFragment.getContext()).setAccessToken(response.a_4.x1.b("X-Auth-Token"));
            PreferenceStore.getInstance(signupFragment.getContext()).setPatientId(((LoginRequestResponse) response.b).getId());
            PrefUtils.saveLoginResponse(signupFragment.getContext(), (LoginRequestResponse) response.b);
            NavHostFragment.findNavController(signupFragment).navigate(R.id.signup_to_ftu_viewpager, null, null);
        } else {
            signupFragment.binding.errorView.setVisibility(View.VISIBLE);
        }
    }
}
