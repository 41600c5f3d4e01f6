package cgm.app.common.core.ble.cgm;

import androidx.fragment.app.Fragment;

import app.ble.cgm.requests.SensorStopConsumer;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

/** The stop-session result consumer under the name CGMService uses. */
public class SessionStopConsumer extends SensorStopConsumer {
    public SessionStopConsumer(CGMService.CgmBinder binder, Fragment fragment) {
        super(binder, fragment);
    }
}
