/*
 * Reacts to each CGM sensor status. It records the status on the settings fragment, signals the
 * fragment's status subject, and hides the connection progress. It then sets the transmitter
 * button's text and enabled state, and the restart button's visibility, according to the status
 * ordinal. The subject receives false for every status, and afterwards true as well for statuses
 * that reach the default branch.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import android.util.Log;
import android.view.View;

import com.infinovo.china.android.R;

import io.reactivex.functions.Consumer;

public final class SensorStatusConsumer implements Consumer {

    public final SettingsFragment fragment;

    public SensorStatusConsumer(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void accept(Object obj) {
        SettingsFragment fragment = this.fragment;
        CGMService.SensorStatus sensorStatus = (CGMService.SensorStatus) obj;
        fragment.sensorStatus = sensorStatus;
        fragment.sensorStatusSubject.onNext(false);
        // The loading view is hidden once any status arrives.
        fragment.binding.connectionProgress.setVisibility(View.GONE);
        Log.d("cgmlog", "TransInfo: " + sensorStatus);
        // cases follow the declaration order of CGMService.SensorStatus
        switch (sensorStatus.ordinal()) {
            // Ordinal 1 disables the button and leaves the restart button's visibility unchanged.
            case 1:
                fragment.binding.stopTransmitter.setText(R.string.info_no_transmitter);
                fragment.binding.stopTransmitter.setEnabled(false);
                return;
            case 2:
            case 15:
                fragment.binding.stopTransmitter.setEnabled(true);
                fragment.binding.stopTransmitter.setText(R.string.info_start_transmitter);
                fragment.binding.restartCommsButton.setVisibility(View.GONE);
                return;
            // Ordinals 3 to 7 allow stopping the transmitter and show the restart button.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                fragment.binding.stopTransmitter.setEnabled(true);
                fragment.binding.stopTransmitter.setText(R.string.info_stop_transmitter);
                fragment.binding.restartCommsButton.setVisibility(View.VISIBLE);
                return;
            // Every other ordinal, including 0, 8 to 14 and anything above 15, disables the
            // button, shows the awaiting status text and hides the restart button.
            default:
                fragment.sensorStatusSubject.onNext(true);
                fragment.binding.stopTransmitter.setEnabled(false);
                fragment.binding.stopTransmitter.setText(R.string.info_awaiting_status);
                fragment.binding.restartCommsButton.setVisibility(View.GONE);
                return;
        }
    }
}
