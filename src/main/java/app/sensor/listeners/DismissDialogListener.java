/*
 * Dialog button handler that only dismisses the dialog it belongs to; ScanQrClickListener uses it
 * as the close button of the camera rationale dialog.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener{

    public DismissDialogListener(SelectAddMethodFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
