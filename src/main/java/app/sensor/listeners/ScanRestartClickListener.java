/*
 * Click handler that restarts the device scan. It shows the scanning dialog if the activity is not
 * finishing, clears both device lists and refreshes their adapters, sends the scanning-stopped
 * action and starts a new scan. After 8 seconds it ends the scan on the fragment and restores the
 * saved search text with the cursor at its end.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectSensorConnectFragment;

import android.os.Handler;
import android.view.View;

public class ScanRestartClickListener implements View.OnClickListener {

    public final SelectSensorConnectFragment fragment;

    public ScanRestartClickListener(SelectSensorConnectFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {

        if(fragment.scanningDialog != null){
            if(!fragment.getActivity().isFinishing()){
                fragment.scanningDialog.show();
            }
        }

        // Without a service nothing is cleared or scanned, though the dialog may already be
        // showing.
        if (fragment.cgmService == null) {
            return;
        }

        fragment.scannedDevices.clear();
        fragment.searchableDevices.clear();

        fragment.deviceAdapter.notifyDataSetChanged();
        fragment.searchAdapter.notifyDataSetChanged();

        fragment.cgmService.sendAction("sampleapp.scanning_stopped");
        fragment.cgmService.startScan();

        // Restart scanning after a delay and restore the search text
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.onScanFinished();
                fragment.cgmService.sendAction("sampleapp.scanning_stopped");
                fragment.binding.editText.setText(fragment.searchText);
                fragment.binding.editText.setSelection(fragment.searchText.length());
            }
        }, 8000L);

    }
}
