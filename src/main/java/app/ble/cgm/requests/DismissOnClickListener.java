/*
 * A stateless click listener that dismisses its dialog whichever button was pressed, so the single
 * INSTANCE can be shared by any dialog.
 */
package app.ble.cgm.requests;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
