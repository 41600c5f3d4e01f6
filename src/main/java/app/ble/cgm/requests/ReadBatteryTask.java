/*
 * A Callable that builds a request packet with code 0x1a and flag true, passes it with the ops
 * control point to the manager's x, and returns what ReadingHelper.awaitResponse yields for that
 * request on the same characteristic, cast to Int17Parser. Bluetooth and interruption exceptions
 * propagate out of call.
 */
package app.ble.cgm.requests;

import java.util.concurrent.Callable;

import app.device.parsers.Int17Parser;
import app.util.ReadingHelper;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class ReadBatteryTask implements Callable {
    public final CgmBleManager owner;

    public ReadBatteryTask(CgmBleManager owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException,
            InvalidRequestException, RequestFailedException {
        j.a.a.a.s0 request = owner.x(owner.opsControlPoint, owner.buildRequestPacket(0x1a, true));
        return (Int17Parser) ReadingHelper.awaitResponse(owner, owner.opsControlPoint, request, Int17Parser.class);
    }
}
