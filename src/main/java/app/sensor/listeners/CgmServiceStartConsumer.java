/*
 * Rx consumer that casts each emitted item to CGMService and stores it on the sensor start
 * fragment, replacing any service reference stored before.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorStartFragment;

import io.reactivex.functions.Consumer;

public final class CgmServiceStartConsumer implements Consumer {

    public final SensorStartFragment fragment;

    public CgmServiceStartConsumer(SensorStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object it) {
        this.fragment.cgmService = ((CGMService) it);
    }
}
