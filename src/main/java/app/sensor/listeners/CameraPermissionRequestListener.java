/*
 * Dialog button handler that closes its dialog and then asks the system for the camera permission
 * for the fragment's activity, using request code 23456.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class CameraPermissionRequestListener implements DialogInterface.OnClickListener {

    public final SelectAddMethodFragment fragment;

    public CameraPermissionRequestListener(SelectAddMethodFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getActivity() is passed straight through, so the fragment must still be attached when
        // the button is pressed.
        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.CAMERA}, 23456);
    }
}
