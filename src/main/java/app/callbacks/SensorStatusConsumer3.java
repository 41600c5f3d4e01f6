/*
 * Reacts to each sensor status from CGMService on the transmitter info screen. It stores the
 * status on the fragment, hides the progress view, logs the status, and labels the transmitter
 * button start or stop. The button ends up enabled in every branch, and only its label depends on
 * the status.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.TransmitterInfoFragment;

import android.util.Log;
import android.view.View;

import com.infinovo.china.android.R;

public final class SensorStatusConsumer3 implements h.a.r.e_2 {
    public final TransmitterInfoFragment fragment;

    @Override
    public final void accept(Object obj) {
        TransmitterInfoFragment transmitterInfoFragment = this.fragment;
        CGMService.SensorStatus sensorStatus = (CGMService.SensorStatus) obj;
        transmitterInfoFragment.sensorStatus = sensorStatus;
        transmitterInfoFragment.binding.transmitterProgress.setVisibility(View.GONE);
        Log.d("devlog", "TransInfo: " + sensorStatus);
        // branches on the position of the status within CGMService.SensorStatus
        int ordinal = sensorStatus.ordinal();
        if (ordinal != 1) {
            // Because ordinal != 15 already holds for 3, 4, 5 and 7, this test reduces to ordinal
            // being neither 2 nor 15. For example, ordinal 0 or 9 gets the stop label, while 2 and
            // 15 get the start label, like ordinal 1.
            if (ordinal != 2 && (ordinal == 3 || ordinal == 4 || ordinal == 5 || ordinal == 7 || ordinal != 15)) {
                transmitterInfoFragment.binding.transmitterButton.setEnabled(true);
                transmitterInfoFragment.binding.transmitterButton.setText(R.string.info_stop_transmitter);
            } else {
                transmitterInfoFragment.binding.transmitterButton.setEnabled(true);
                transmitterInfoFragment.binding.transmitterButton.setText(R.string.info_start_transmitter);
            }
        } else {
            transmitterInfoFragment.binding.transmitterButton.setText(R.string.info_start_transmitter);
            transmitterInfoFragment.binding.transmitterButton.setEnabled(true);
        }

        transmitterInfoFragment.binding.transmitterProgress.setVisibility(View.GONE);
    }

    public SensorStatusConsumer3(TransmitterInfoFragment fragment) {
        this.fragment = fragment;
    }
}
