package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

import com.infinovo.china.android.R;

/**
 * Disables calibration input when Bluetooth reports off. A true value does nothing, so input is
 * not re-enabled here.
 */
public class BleOffConsumer implements h.a.r.e_2 {
    public final CalibrationFragment fragment;

    public BleOffConsumer(CalibrationFragment calibrationFragment) {
        this.fragment = calibrationFragment;
    }

    @Override
    public void accept(Object obj) {
        Boolean bleOn = (Boolean) obj;
        if (!bleOn) {
            this.fragment.binding.alertText.setVisibility(0);
            this.fragment.binding.alertText.setText(R.string.ble_off_link_lost);
            this.fragment.binding.valueInput.setEnabled(false);
            this.fragment.binding.confirmButton.setEnabled(false);
            this.fragment.binding.confirmButton.setBackgroundColor(this.fragment.getResources().getColor(R.color.pair_screen_gn_text));
            this.fragment.binding.inputContainer.setBackground(this.fragment.getResources().getDrawable(R.drawable.button_border_disable));
        }
    }
}
