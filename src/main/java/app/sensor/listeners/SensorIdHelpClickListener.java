/*
 * Shows the sensor-id help popup when clicked. It builds it through e.b.c.j_2.a with the
 * AlertDialogTheme style, passes the cgm_id_helper_dialog layout to d, adds an ok button backed by
 * the shared ClosePopupListener, and calls e.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.infinovo.china.android.R;

public final  class SensorIdHelpClickListener implements View.OnClickListener {
	public final AddSensorFragment fragment;
	@Override
	public final void onClick(View view) {
		Fragment context = this.fragment;

		e.b.c.j_2.a builder=new e.b.c.j_2.a(context.getContext(), R.style.AlertDialogTheme);
		builder.d(R.layout.cgm_id_helper_dialog);
		builder.setPositiveButton(R.string.ok, ClosePopupListener.INSTANCE).e();
	}

	public SensorIdHelpClickListener(AddSensorFragment fragment) {
		this.fragment = fragment;
	}
}
