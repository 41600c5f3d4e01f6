package app.ble.cgm.requests;

import app.device.parsers.Int18Parser;

import app.util.ReadingHelper;

import java.util.concurrent.Callable;

import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public class SessionQueryCallable implements Callable {

    public final CgmBleManager manager;

    public SessionQueryCallable(final CgmBleManager manager) {
        this.manager = manager;
    }

    @Override
    public Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        final j.a.a.a.s0 wr = j.a.a.a.i0.f(manager.recordAccessControlPoint, new byte[]{});
        wr.a_4 = manager;
        final j.a.a.a.r0 req = manager.w(manager.recordAccessControlPoint);
        req.o(wr);
        req.l();


        final j.a.a.a.s0 data =
                manager.x(manager.recordAccessControlPoint,
                        new j.a.a.a.v0.a(new byte[]{}));
        return ReadingHelper.awaitResponse(manager, manager.recordAccessControlPoint, data, Int18Parser.class);
    }
}
