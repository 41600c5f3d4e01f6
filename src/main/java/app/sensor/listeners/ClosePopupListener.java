/*
 * A stateless dialog listener kept as one shared instance in INSTANCE. Any button that uses it
 * simply dismisses the dialog.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;

import android.content.DialogInterface;

public final  class ClosePopupListener implements DialogInterface.OnClickListener {
	public static final ClosePopupListener INSTANCE;
	@Override
	public final void onClick(DialogInterface diag, int which) {
		int place_context=AddSensorFragment.DEFAULT_VALUE;
		// Closing is the listener's only visible effect; no result is passed back.
		diag.dismiss();
	}

	static {
		ClosePopupListener e = new ClosePopupListener();
		INSTANCE = e;
	}
}
