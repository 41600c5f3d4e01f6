/*
 * When clicked, moves focus to the name field and opens the soft keyboard for it.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SensorInputFocusListener implements View.OnClickListener {
	public final AddSensorFragment fragment;

	@Override
	public final void onClick(View v) {
		AddSensorFragment owner = this.fragment;
		// The keyboard is requested only if the field actually took focus.
		if (owner.binding.nameInput.requestFocus()) {
			Object service = owner.getContext().getSystemService("input_method");
			InputMethodManager imm = (InputMethodManager)service;
			// Flag 1 is InputMethodManager.SHOW_IMPLICIT.
			imm.showSoftInput(owner.binding.nameInput, 1);
		}
	}

	public SensorInputFocusListener(AddSensorFragment fragment) {
		this.fragment = fragment;
	}
}
