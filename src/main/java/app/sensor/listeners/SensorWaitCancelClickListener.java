/*
 * Handles the buttons of the timeout dialog opened by SensorConnectionStateConsumer for ordinal 6.
 * The cancel button restarts communications and goes back. The confirm button tells the service
 * the timeout was accepted.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.view.View;

import app.callbacks.OutOfTimeDialog;

import com.infinovo.china.android.R;

public class SensorWaitCancelClickListener implements OutOfTimeDialog.ButtonClickListener {
	@Override
	public void onClick(View parent) {
		// The dialog is dismissed for every button but stays referenced. The next ordinal 2 or 6
		// checks isShowing before dismissing it again.
		holder.fragment.pendingDialog.dismiss();
		switch(parent.getId()){
			case R.id.alert_cancel_button:
				holder.fragment.viewModel.restartComms();
				// fromScan chooses between the two back destinations: the add-method screen or the
				// select-sensor list.
				if (holder.fragment.fromScan) {
					androidx.navigation.Navigation.findNavController(holder.fragment.viewBinding.rootLayout).navigate(R.id.sensor_wait_to_add_method, null, null);
					return;
				}

				androidx.navigation.Navigation.findNavController(holder.fragment.viewBinding.rootLayout).navigate(R.id.sensor_wait_to_select_sensor, null, null);
				return;
			// Any id other than these two only closes the dialog.
			case R.id.alert_sure_button:
				CGMService service = holder.fragment.cgmService;
				service.onTimeoutConfirmed();
		}
	}

	public final SensorConnectionStateConsumer holder;

	public SensorWaitCancelClickListener(SensorConnectionStateConsumer holder) {
		this.holder = holder;
	}
}
