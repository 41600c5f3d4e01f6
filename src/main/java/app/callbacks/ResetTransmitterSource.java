package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.SettingsFragment;

import java.util.concurrent.Callable;

/**
 * Off the main thread, drops the link to the transmitter and the service's cached state, after
 * SettingsFragment has cleared the stored transmitter and session keys and before it restarts
 * communication.
 */
public final class ResetTransmitterSource implements Callable<Object> {
    public final SettingsFragment fragment;

    public ResetTransmitterSource(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        CGMService service = fragment.cgmService;
        service.cancelScanAndDisconnect();
        service.resetState();
        return Boolean.TRUE;
    }
}
