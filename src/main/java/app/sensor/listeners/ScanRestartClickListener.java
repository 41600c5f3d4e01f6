package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectSensorConnectFragment;

import android.os.Handler;
import android.view.View;

/**
 * Clears both device lists, resets the scan, and restarts it 8 seconds later.
 */
public class ScanRestartClickListener implements View.OnClickListener {

    public final SelectSensorConnectFragment fragment;

    public ScanRestartClickListener(SelectSensorConnectFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {

        // The progress dialog is not shown while the activity is finishing.
        if(fragment.progressDialog != null){
            if(!fragment.getActivity().isFinishing()){
                fragment.progressDialog.show();
            }
        }

        // With no service nothing is cleared or reset, though the progress dialog may already be
        // showing.
        if (fragment.cgmService == null) {
            return;
        }

        fragment.devices.clear();
        fragment.savedDevices.clear();

        fragment.adapter.notifyDataSetChanged();
        fragment.savedAdapter.notifyDataSetChanged();

        fragment.cgmService.broadcastScanState("sampleapp.scanning_stopped");
        fragment.cgmService.resetScan();

        // Restart scanning after a delay and restore the search text
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 8000 ms later on the looper of the clicking thread, then restores the
                // search text with the cursor at its end.
                fragment.restartScan();
                fragment.cgmService.broadcastScanState("sampleapp.scanning_stopped");
                fragment.binding.searchInput.setText(fragment.searchText);
                fragment.binding.searchInput.setSelection(fragment.searchText.length());
            }
        }, 8000L);

    }
}
