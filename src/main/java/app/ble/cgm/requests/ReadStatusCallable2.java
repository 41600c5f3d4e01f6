/*
 * Hands a packet, built by buildRequestPacket from the fixed arguments 257 and true, to x together
 * with opsControlPoint. It then passes the returned request to ReadingHelper.readResponse on that
 * same characteristic and returns the reply typed as Int17Parser. WriteStartupCallable follows the
 * same pattern with a hand-built packet.
 */
package app.ble.cgm.requests;

import java.util.concurrent.Callable;

import app.device.parsers.Int17Parser;
import j.a.a.a.s0;
import app.util.ReadingHelper;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class ReadStatusCallable2 implements Callable {

    public final CgmBleManager device;

    public ReadStatusCallable2(CgmBleManager device) {
        this.device = device;
    }

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        s0 request = device.x(device.opsControlPoint, device.buildRequestPacket(257, true));
        return (Int17Parser) ReadingHelper.readResponse(device, device.opsControlPoint, request, Int17Parser.class);
    }
}
