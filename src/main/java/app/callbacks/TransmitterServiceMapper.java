package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.TransmitterInfoFragment;

/**
 * Stores the emitted CGMService on the fragment for later use, then returns its sensor status stream.
 */
public final class TransmitterServiceMapper implements h.a.r.j_2 {
    public final TransmitterInfoFragment fragment;

    public TransmitterServiceMapper(TransmitterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object obj) {
        fragment.cgmService = (CGMService) obj;
        TransmitterInfoFragment transmitterInfoFragment = this.fragment;
        return transmitterInfoFragment.cgmService.sensorStatusSubject;
    }
}
