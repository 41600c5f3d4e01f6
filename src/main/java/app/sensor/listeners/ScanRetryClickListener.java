/*
 * Dialog button handler that closes the dialog first and then asks the fragment to request
 * location permission again, so the request is made once the dialog is gone.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectAddMethodFragment;

import android.content.DialogInterface;

public class ScanRetryClickListener implements DialogInterface.OnClickListener{

    public final SelectAddMethodFragment fragment;

    public ScanRetryClickListener(SelectAddMethodFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.requestLocationPermission();
    }
}
