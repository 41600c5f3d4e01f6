/*
 * Login-screen click handler that opens the registration activity with an explicit intent. The
 * fragment starts it, so registration runs as a separate activity on top of the login screen.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.RegistrationActivity;
import melsatro.co.uk.infinivocgm.startup_fragments.NewLoginFragment;

import android.content.Intent;
import android.view.View;

public class OpenRegistrationClickListener implements View.OnClickListener {

    public final NewLoginFragment loginFragment;

    public OpenRegistrationClickListener(NewLoginFragment fragment) {
        loginFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        loginFragment.startActivity(new Intent(loginFragment.getActivity(), RegistrationActivity.class));
    }
}
