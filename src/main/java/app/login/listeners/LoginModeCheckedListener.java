/*
 * Switches the login screen between account-password and SMS-code modes when the radio group
 * changes. It sets the fragment's resendAttempts field, which the login click handler reads to
 * build its request, and keeps both radio buttons and their two input layouts in step.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.startup_fragments.NewLoginFragment;

import android.view.View;
import android.widget.RadioGroup;

import com.infinovo.china.android.R;

public final class LoginModeCheckedListener implements RadioGroup.OnCheckedChangeListener  {
    public final NewLoginFragment loginFragment;

    public LoginModeCheckedListener(NewLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // 1: account and password login, 0: SMS code login
        if (i == R.id.rb_account) {
            loginFragment.resendAttempts = 1;
            loginFragment.binding.messageRadioButton.setChecked(false);
            loginFragment.binding.accountRadioButton.setChecked(true);
            loginFragment.binding.messageLoginLayout.setVisibility(View.GONE);
            loginFragment.binding.accountLoginLayout.setVisibility(View.VISIBLE);
        } else if (i == R.id.rb_message) {
            loginFragment.resendAttempts = 0;
            loginFragment.binding.messageRadioButton.setChecked(true);
            loginFragment.binding.accountRadioButton.setChecked(false);
            loginFragment.binding.messageLoginLayout.setVisibility(View.VISIBLE);
            loginFragment.binding.accountLoginLayout.setVisibility(View.GONE);
        }
    }
}
