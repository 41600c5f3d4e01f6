/*
 * Builds the next history-write step for calibration from an Integer index. When Bluetooth is off
 * it returns the empty result. Otherwise it wraps a WriteHistoryRequestCallable for index + 1 in o
 * and chains it through h with a CalibrationAcceptor for the same index. The two constructor ints
 * are passed on unchanged, one to the request and one to the acceptor. The controller comes from
 * the fragment's CGM service, which must already be set.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

import android.bluetooth.BluetoothAdapter;

import app.ble.cgm.requests.CalibrationAcceptor;
import app.ble.cgm.requests.CgmBleManager;
import app.ble.cgm.requests.WriteHistoryRequestCallable;

public final class BluetoothRetryFunction implements h.a.r.j_2 {
    public final CalibrationFragment fragment;
    public final int writeArgument;
    public final int acceptorArgument;

    public BluetoothRetryFunction(CalibrationFragment calibrationFragment, int i, int i2) {
        this.fragment = calibrationFragment;
        this.writeArgument = i;
        this.acceptorArgument = i2;
    }

    @Override
    public final Object apply(Object obj) {
        CalibrationFragment fragment = this.fragment;
        int writeArgument = this.writeArgument;
        int acceptorArgument = this.acceptorArgument;
        Integer integer = (Integer) obj;
        CGMService.Controller controller = fragment.cgmService.controller;
        // One past the input: an input of 0 gives 1, and an input of 41 gives 42. The request and
        // the acceptor both receive this same value.
        int nextIndex = integer.intValue() + 1;
        h.a.g_2 result;
        // getDefaultAdapter returns null on a device with no Bluetooth adapter, so this test
        // assumes one exists.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // Bluetooth is off: emit nothing
            result = h.a.s.e.c.h_2.c;
        } else {
            CgmBleManager bleManager = controller.service.bleManager;
            WriteHistoryRequestCallable request = new WriteHistoryRequestCallable(bleManager, writeArgument, nextIndex);
            h.a.g_2 observable = new h.a.s.e.c.o<>(request);
            CalibrationAcceptor acceptor = new CalibrationAcceptor(controller, acceptorArgument, nextIndex);
            // Only the acceptor does work; the remaining slots passed to h receive these no-op
            // consumer and action values.
            io.reactivex.functions.Consumer<Object> emptyConsumer = h.a.s.b.a.d;
            io.reactivex.functions.Action emptyAction = h.a.s.b.a.c_4;
            result = observable.h(acceptor, emptyConsumer, emptyAction, emptyAction);
        }
        return result;
    }
}
