/*
 * Handles the buttons of the low-battery dialog opened for ordinal 7. Every button dismisses the
 * dialog, but only the cancel button acts: it restarts communications and navigates back.
 */
package app.sensor.listeners;

import android.view.View;

import app.callbacks.OutOfTimeDialog;

import com.infinovo.china.android.R;

public class SensorWaitRetryClickListener implements OutOfTimeDialog.ButtonClickListener {
	@Override
	public void onClick(View parent) {
		holder.fragment.errorDialog.dismiss();
		switch(parent.getId()){
			case R.id.alert_cancel_button:
				holder.fragment.viewModel.restartComms();
				// The back destination matches the timeout dialog's: the add-method screen when
				// fromScan is set, otherwise the select-sensor list.
				if (holder.fragment.fromScan) {
					androidx.navigation.Navigation.findNavController(holder.fragment.viewBinding.rootLayout).navigate(R.id.sensor_wait_to_add_method,null, null);
					return;
				}
				androidx.navigation.Navigation.findNavController(holder.fragment.viewBinding.rootLayout).navigate(R.id.sensor_wait_to_select_sensor,null, null);

				break;
		}
	}
	public final SensorConnectionStateConsumer holder;

	public SensorWaitRetryClickListener(SensorConnectionStateConsumer holder) {
		this.holder = holder;
	}
}
