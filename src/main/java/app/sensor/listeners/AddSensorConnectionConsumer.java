/*
 * Reacts to Bluetooth connection changes on the add-sensor waiting screen. On a disconnect it
 * stops the timer and resets the three step rows to their waiting state. On a connect it shows the
 * connecting state with a spinning icon.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorWaitingFragment;

import android.view.View;

import com.infinovo.china.android.R;

public class AddSensorConnectionConsumer implements h.a.r.e_2<Boolean> {
	public final AddSensorWaitingFragment fragment;
	@Override
	public void accept(Boolean connected) {
		if(!connected){
			// Message 100 goes to the timer even when cgmService is null; the UI reset below
			// happens only when a service is bound.
			fragment.timerHandler.sendEmptyMessage(100);
			if (fragment.cgmService != null) {
				fragment.cgmService.onBluetoothDisconnected();
				// The status texts mean "Bluetooth disconnected", "please start wearing the
				// device" and "starting".
				fragment.viewBinding.connectStatusText.setText("蓝牙断开");
				fragment.viewBinding.firstIcon.setImageResource(R.drawable.ic_connect_waiting);
				fragment.connectingIconAnimator.cancel();
				fragment.viewBinding.wearStatusText.setText("请开始佩戴设备...");
				fragment.viewBinding.thirdIcon.setImageResource(R.drawable.ic_connect_waiting);
				fragment.viewBinding.startStatusText.setText("启动中...");
				fragment.viewBinding.secondIcon.setImageResource(R.drawable.ic_connect_waiting);
				// The wear and start rows are hidden again, so the flow restarts at the connect
				// step.
				fragment.viewBinding.wearStepView.setVisibility(View.GONE);
				fragment.viewBinding.startStepView.setVisibility(View.GONE);
				fragment.messageHelper.updateNotification(fragment.getString(R.string.system_ready), "");

			}

		}else{
			fragment.viewBinding.connectStatusText.setText("设备连接中...");
			fragment.viewBinding.firstIcon.setImageResource(R.drawable.ic_connect_waiting);
			fragment.connectingIconAnimator.start();
		}

	}
	public AddSensorConnectionConsumer(AddSensorWaitingFragment sensorWaitingFragment) {
		this.fragment = sensorWaitingFragment;
	}
}
