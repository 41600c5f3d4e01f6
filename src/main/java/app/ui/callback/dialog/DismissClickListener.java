/*
 * Shared dialog-button listener that dismisses whichever dialog it is attached to, for any button
 * pressed.
 */
package app.ui.callback.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
