/*
 * Stateless dialog button listener that does nothing when pressed; its single INSTANCE can be
 * shared by any number of dialogs.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Intentionally does nothing.
    }
}
