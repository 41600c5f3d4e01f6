package app.login.listeners;

import melsatro.co.uk.infinivocgm.startup_fragments.ForgotPasswordDialogContext;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

public class PopBackStackDialogListener implements DialogInterface.OnClickListener {

    public final ForgotPasswordDialogContext dialogHolder;

    public PopBackStackDialogListener(ForgotPasswordDialogContext dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the back stack is popped. This keeps it from staying open
        // over the fragment being removed.
        dialogInterface.dismiss();
        FragmentManager fmgr = dialogHolder.parentHolder.fragment.getFragmentManager();
        fmgr.popBackStack();
    }
}
