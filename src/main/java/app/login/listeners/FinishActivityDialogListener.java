/*
 * Dialog button handler for the signup screen. It closes the whole host activity, not just the
 * fragment, and then dismisses the dialog that fired the click.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.startup_fragments.SignupFragment;

import android.content.DialogInterface;

public final class FinishActivityDialogListener implements DialogInterface.OnClickListener {

    public final SignupFragment signupFragment;

    public FinishActivityDialogListener(SignupFragment signupFragment) {
        this.signupFragment = signupFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        signupFragment.getActivity().finish();
        dialogInterface.dismiss();
    }
}
