package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

/**
 * A low transmitter battery raises state flag 6 (battery low: pair a new sensor) and shows it; any
 * other event clears the flag.
 */
public final class ServiceEventsConsumer implements h.a.r.e_2<CGMService.NewStatus> {
    public final HomeFragment fragment;

    public ServiceEventsConsumer(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(CGMService.NewStatus status) {
        if (status == CGMService.NewStatus.LOW_BATTERY) {
            fragment.stateFlags[6] = 1;
            fragment.showSensorState(1);
        } else {
            fragment.stateFlags[6] = 0;
        }
    }
}
