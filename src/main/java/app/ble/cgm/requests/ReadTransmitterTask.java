/*
 * A Callable that builds a request packet with code 0xa262 and flag true, passes it with the ops
 * control point to the manager's x, and returns what ReadingHelper.awaitResponse yields as an
 * IntPairParser. SessionStateMapper creates this task on service.binder.service.bleManager.
 */
package app.ble.cgm.requests;

import java.util.concurrent.Callable;

import app.device.parsers.IntPairParser;
import app.util.ReadingHelper;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class ReadTransmitterTask implements Callable {
    public final CgmBleManager owner;

    public ReadTransmitterTask(CgmBleManager owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException,
            InvalidRequestException, RequestFailedException {
        j.a.a.a.s0 request = owner.x(owner.opsControlPoint, owner.buildRequestPacket(0xa262, true));
        return (IntPairParser) ReadingHelper.awaitResponse(owner, owner.opsControlPoint, request, IntPairParser.class);
    }
}
