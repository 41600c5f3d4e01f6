package app.sensor.listeners;

import android.view.View;
import com.infinovo.china.android.R;

/**
 * Error handler for the startSensor subscription. It hides the progress bar and shows the failure
 * in the start step's text; the throwable is not logged.
 */
public class PairingErrorConsumer implements h.a.r.e_2 {
    public final TransmitterPairingConsumer pairingConsumer;

    public PairingErrorConsumer(TransmitterPairingConsumer transmitterPairingConsumer) {
        this.pairingConsumer = transmitterPairingConsumer;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        this.pairingConsumer.fragment.viewBinding.progressBar.setVisibility(View.GONE);
        this.pairingConsumer.fragment.viewBinding.startStatusText.setText(R.string.startup_connection_failed);
    }
}
