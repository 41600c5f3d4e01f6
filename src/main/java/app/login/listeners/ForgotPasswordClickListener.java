/*
 * Click handler on the login screen that opens the forgot-password activity through an explicit
 * intent. The login fragment starts it, with its host activity as the intent's context.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.ForgetPasswordActivity;
import melsatro.co.uk.infinivocgm.startup_fragments.NewLoginFragment;

import android.content.Intent;
import android.view.View;

public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final NewLoginFragment loginFragment;

    public ForgotPasswordClickListener(NewLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        loginFragment.startActivity(new Intent(loginFragment.getActivity(), ForgetPasswordActivity.class));
    }
}
