/*
 * Dialog button handler for the add-sensor screen that dismisses the dialog and does nothing else;
 * the fragment argument is not stored.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;

import android.content.DialogInterface;

public class DismissDialogListenerGamma implements DialogInterface.OnClickListener {
    public DismissDialogListenerGamma(AddSensorFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
