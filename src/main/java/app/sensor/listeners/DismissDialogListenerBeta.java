/*
 * Dialog button handler whose only effect is to dismiss the dialog; the fragment argument plays no
 * part in the click.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;

import android.content.DialogInterface;

public class DismissDialogListenerBeta implements DialogInterface.OnClickListener {
    public DismissDialogListenerBeta(SelectAddMethodFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
