/*
 * Reacts to a Boolean Bluetooth state. When it is false, it shows the link-lost message and greys
 * out and disables the calibration input and submit button. A true value changes nothing, so
 * nothing here re-enables the controls.
 */
package app.sensor.listeners;

import android.view.View;
import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

import com.infinovo.china.android.R;

public class BleOffConsumer implements h.a.r.e_2 {
    public final CalibrationFragment fragment;

    public BleOffConsumer(CalibrationFragment calibrationFragment) {
        this.fragment = calibrationFragment;
    }

    @Override
    public void accept(Object obj) {
        // A null value would throw on unboxing in the test below.
        Boolean bleOn = (Boolean) obj;
        if (!bleOn) {
            this.fragment.binding.valueText.setVisibility(View.VISIBLE);
            this.fragment.binding.valueText.setText(R.string.ble_off_link_lost);
            this.fragment.binding.searchInput.setEnabled(false);
            this.fragment.binding.submitButton.setEnabled(false);
            // This is the same disabled look that SensorStatusConsumer applies at its end: the
            // grey button colour plus the disabled border on the root layout.
            this.fragment.binding.submitButton.setBackgroundColor(this.fragment.getResources().getColor(R.color.pair_screen_gn_text));
            this.fragment.binding.rootLayout.setBackground(this.fragment.getResources().getDrawable(R.drawable.button_border_disable));
        }
    }
}
