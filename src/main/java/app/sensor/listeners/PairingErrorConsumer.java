package app.sensor.listeners;

/**
 * Error handler for the startSensor subscription. It hides the loading view and shows the error
 * view; the throwable is not logged.
 */
public class PairingErrorConsumer implements h.a.r.e_2 {
    public final TransmitterPairingConsumer pairingConsumer;

    public PairingErrorConsumer(TransmitterPairingConsumer transmitterPairingConsumer) {
        this.pairingConsumer = transmitterPairingConsumer;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        this.pairingConsumer.fragment.viewBinding.loadingView.setVisibility(8);
        this.pairingConsumer.fragment.viewBinding.errorView.setVisibility(0);
    }
}
