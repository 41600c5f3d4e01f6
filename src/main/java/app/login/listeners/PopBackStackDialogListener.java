/*
 * Dialog button handler for the forgot-password fragment. It closes the dialog first, then pops
 * the top entry of the fragment manager's back stack, leaving that fragment.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.startup_fragments.ForgotPasswordFragment;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

public class PopBackStackDialogListener implements DialogInterface.OnClickListener {

    public final ForgotPasswordFragment dialogHolder;

    public PopBackStackDialogListener(ForgotPasswordFragment dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        FragmentManager fmgr = dialogHolder.getFragmentManager();
        fmgr.popBackStack();
    }
}
