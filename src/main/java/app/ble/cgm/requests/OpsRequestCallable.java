/*
 * Sends one framed request to the ops control point and waits for its answer as a ProbeIntParser.
 */
package app.ble.cgm.requests;

import app.device.parsers.ProbeIntParser;

import app.util.ReadingHelper;

import java.util.concurrent.Callable;

import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class OpsRequestCallable implements Callable {
    public final CgmBleManager manager;

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        final CgmBleManager manager = this.manager;
        // buildRequestPacket(27, true) yields 4 bytes: the op value in UINT16 and a CRC over those
        // two bytes. opsControlPoint must already have been set by isRequiredServiceSupported.
        final j.a.a.a.s0 gattRequest = manager.x(manager.opsControlPoint, manager.buildRequestPacket(27, true));
        final CgmBleManager manager2 = this.manager;
        // ProbeIntParser is the type that SensorStopConsumer casts its input to.
        return ReadingHelper.awaitResponse(manager2, manager2.opsControlPoint, gattRequest, ProbeIntParser.class);
    }

    public OpsRequestCallable(final CgmBleManager manager) {
        this.manager = manager;
    }
}
