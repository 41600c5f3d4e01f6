/*
 * A Callable that builds a request packet with code 2 and flag true, passes it with the ops
 * control point to the manager's x, and returns what ReadingHelper.awaitResponse yields on that
 * characteristic as a SingleIntParser, the type whose value SessionStateMapper and
 * TransmitterStateMapper read. Bluetooth and interruption exceptions propagate out of call.
 */
package app.ble.cgm.requests;

import java.util.concurrent.Callable;

import app.device.parsers.SingleIntParser;
import app.util.ReadingHelper;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class ReadStatusTask implements Callable {
    public final CgmBleManager owner;

    public ReadStatusTask(CgmBleManager owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException,
            InvalidRequestException, RequestFailedException {
        j.a.a.a.s0 request = owner.x(owner.opsControlPoint,
                owner.buildRequestPacket(2, true));
        return (SingleIntParser) ReadingHelper.awaitResponse(owner, owner.opsControlPoint,
                request, SingleIntParser.class);
    }
}
