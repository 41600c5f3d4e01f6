/*
 * Rx consumer that receives the emitted service object, casts it to CGMService, and stores it in
 * the sensor ID fragment's cgmService field for later use.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorIdFragment;

import io.reactivex.functions.Consumer;

public final class CgmServiceConsumer implements Consumer {

    public final SensorIdFragment fragment;

    public CgmServiceConsumer(SensorIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object it) {
        this.fragment.cgmService = ((CGMService) it);
    }
}
