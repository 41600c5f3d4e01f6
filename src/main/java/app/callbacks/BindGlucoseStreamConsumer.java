/*
 * When a CGMService arrives, subscribes the home fragment to the service's sensor status stream,
 * with statuses going to SensorStatusConsumer2 and the Android main-thread scheduler in the chain.
 * The subscription is added to the fragment's compositeDisposable.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.main_fragments.MainHomeFragment;

import h.a.s.b.a;

public final class BindGlucoseStreamConsumer implements h.a.r.e_2 {
    public final MainHomeFragment fragment;

    @Override
    public final void accept(Object obj) {
        MainHomeFragment mainHomeFragment = this.fragment;
        mainHomeFragment.compositeDisposable.add(((CGMService) obj).getSensorStatusObservable().s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new SensorStatusConsumer2(mainHomeFragment), a.e, a.c_4, a.d));
    }

    public BindGlucoseStreamConsumer(MainHomeFragment fragment) {
        this.fragment = fragment;
    }
}
