/*
 * Starts or cancels a Bluetooth device scan from the select-sensor screen. On true, it shows the
 * scanning dialog, empties both device lists, stops any scan before starting a new one, and
 * schedules ScanRestartRunnable to end it. On false, it only sends the service a cancel action.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectSensorConnectFragment;

import android.os.Handler;

import java.util.Objects;

public class ScanStateConsumer implements h.a.r.e_2<Boolean> {
	public final SelectSensorConnectFragment fragment;

	@Override
	public void accept(Boolean aBoolean) {
		if (!aBoolean) {
			CGMService service = fragment.cgmService;
			if (service != null) {
				service.sendAction("sampleapp.scanning_canceled");
				Objects.requireNonNull(fragment);
			}
		} else {
			if (fragment.cgmService != null) {
				// The dialog is shown only while the activity is not finishing.
				if (fragment.scanningDialog != null && !fragment.getActivity().isFinishing()) {
					fragment.scanningDialog.show();
				}

				if (fragment.cgmService != null) {
					fragment.scannedDevices.clear();
					fragment.searchableDevices.clear();
					// Both adapters are notified so neither list keeps showing cleared devices.
					fragment.deviceAdapter.notifyDataSetChanged();
					fragment.searchAdapter.notifyDataSetChanged();
					fragment.cgmService.sendAction("sampleapp.scanning_stopped");
					fragment.cgmService.startScan();

					// The no-argument Handler binds to the calling thread's Looper, so accept must
					// run on a thread that has one, such as the main thread.
					new Handler().postDelayed(new ScanRestartRunnable(this), 8000L);
				}
			}
		}

	}

	public ScanStateConsumer(SelectSensorConnectFragment selectSensorConnectFragment) {
		this.fragment = selectSensorConnectFragment;
	}
}
