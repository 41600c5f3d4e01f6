/*
 * Handles the positive button of the beta-portal agreement dialog on the signup screen. It records
 * the agreement in preferences and ticks the matching checkbox, so the saved flag and the visible
 * state agree.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.startup_fragments.SignupFragment;

import android.content.DialogInterface;

import app.ble.cgm.requests.PrefUtils;

public final class BetaAgreementClickListener implements DialogInterface.OnClickListener {
    public final SignupFragment signupFragment;

    public BetaAgreementClickListener(SignupFragment signupFragment) {
        this.signupFragment = signupFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrefUtils.putBoolean(signupFragment.getContext(), "beta_portal_agreed", true);
        signupFragment.binding.betaPortalCheckBox.setChecked(true);
    }
}
