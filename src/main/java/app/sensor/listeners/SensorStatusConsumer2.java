/*
 * Rx consumer that records each sensor status on the warmup fragment and turns it into an empty
 * message on the fragment's handler, leaving the reaction to the handler.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorWarmupFragment;

import android.os.Handler;

import io.reactivex.functions.Consumer;

public final class SensorStatusConsumer2 implements Consumer {

    public final SensorWarmupFragment fragment;

    public SensorStatusConsumer2(SensorWarmupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object it) {
        final SensorWarmupFragment that = this.fragment;
        // The status is stored before dispatch so it is already set when the handler processes the
        // queued message; the cast fails for a non-status item.
        that.currentStatus = ((CGMService.SensorStatus) it);
        Handler handler2;
        int msg;
        // Map the connection state to the handler message
        if (that.currentStatus == CGMService.SensorStatus.CONNECTING ||
                that.currentStatus == CGMService.SensorStatus.CONNECTED ||
                that.currentStatus == CGMService.SensorStatus.READY ||
                that.currentStatus == CGMService.SensorStatus.SCANNING) {
            // CONNECTING, CONNECTED, READY and SCANNING give message 1001; LINK_LOST, DISCONNECTED
            // and SENSOR_UPDATE reach 1002 below, and every other status falls through to 100.
            handler2 = that.handler;
            msg = 1001;
        } else if (that.currentStatus == CGMService.SensorStatus.LINK_LOST ||
                that.currentStatus == CGMService.SensorStatus.DISCONNECTED ||
                that.currentStatus == CGMService.SensorStatus.SENSOR_UPDATE) {
            handler2 = that.handler;
            msg = 1002;
        } else {
            handler2 = that.handler;
            msg = 100;
        }
        handler2.sendEmptyMessage(msg);
    }
}
