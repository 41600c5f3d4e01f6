/*
 * When the dialog button is clicked, it clicks the fragment's pair button programmatically and
 * then dismisses the dialog.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;

import android.content.DialogInterface;

public class AddSensorDismissListener implements  DialogInterface.OnClickListener {
	public final AddSensorFragment fragment;
	@Override
	public void onClick(DialogInterface diag, int which) {
		fragment.binding.pairButton.performClick();
		diag.dismiss();
	}

	public AddSensorDismissListener(AddSensorFragment fragment) {
		this.fragment = fragment;
	}
}
