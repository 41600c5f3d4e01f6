/*
 * A dialog button listener that dismisses the dialog whichever button index i is clicked.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * A single shared instance is enough, since the listener keeps no state.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // reads CGMService's static field; the value is unused
        int marker = CGMService.initMarker;
        dialogInterface.dismiss();
    }

}
