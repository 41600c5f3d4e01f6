/*
 * Closes the held CgmStatusDialog on any click, whichever view was clicked.
 */
package app.callbacks;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final CgmStatusDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogClickListener(CgmStatusDialog dialog) {
        this.dialog = dialog;
    }
}
