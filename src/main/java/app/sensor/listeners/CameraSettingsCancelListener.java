/*
 * Negative-button handler for the camera settings dialog; it only dismisses the dialog and changes
 * no other state.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;

import android.content.DialogInterface;

public class CameraSettingsCancelListener implements DialogInterface.OnClickListener{

    public CameraSettingsCancelListener(SelectAddMethodFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
