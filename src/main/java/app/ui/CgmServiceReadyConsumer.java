/*
 * Once the CGM service object arrives, subscribes MainBleStateConsumer to the service's
 * Bluetooth-enabled stream. That stream is routed through AndroidSchedulers.mainThread() so the
 * snackbar code runs on the UI thread. The subscription is kept in the activity's disposable set.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.MainActivity;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

public final class CgmServiceReadyConsumer implements h.a.r.e_2 {
    public final MainActivity activity;

    public CgmServiceReadyConsumer(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void accept(Object obj) {
        CGMService cgmService = (CGMService) obj;
        this.activity.disposable.add(cgmService.observeBluetoothEnabled().s(h.a.v.a.c).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new MainBleStateConsumer(this.activity), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
    }
}
