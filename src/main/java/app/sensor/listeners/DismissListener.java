/*
 * Stateless dialog button handler that dismisses its dialog; a single shared instance is offered,
 * so callers need not create new ones.
 */
package app.sensor.listeners;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();
    @Override
    public final void onClick(DialogInterface dialog, int it) {

        dialog.dismiss();
    }
}
