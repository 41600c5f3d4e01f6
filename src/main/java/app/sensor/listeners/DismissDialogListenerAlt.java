/*
 * Dialog button handler that only dismisses the clicked dialog; it keeps no reference to the
 * fragment given to its constructor.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;

import android.content.DialogInterface;

public class DismissDialogListenerAlt implements DialogInterface.OnClickListener {
    public DismissDialogListenerAlt(SelectAddMethodFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
