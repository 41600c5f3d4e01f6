/*
 * Builds a fixed six-byte packet for opsControlPoint and returns the reply read back through
 * ReadingHelper.readResponse as an Int17Parser. The packet carries no caller data, since the
 * device is the only state. Every call therefore writes the same field values before addCrc, then
 * goes through x and readResponse just as ReadStatusCallable2 does.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.Callable;

import app.device.parsers.Int17Parser;
import j.a.a.a.s0;
import app.util.ReadingHelper;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class WriteStartupCallable implements Callable {
    public WriteStartupCallable(CgmBleManager device) {
        this.device = device;
    }

    public final CgmBleManager device;

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        BluetoothGattCharacteristic characteristic = this.device.opsControlPoint;
        // Two 16-bit fields at offsets 0 and 2 fill 4 bytes, leaving 2 of the 6.
        j.a.a.a.v0.d_2 writer = new j.a.a.a.v0.d_2(new byte[6]);
        writer.k(0x61FC, Data.FORMAT_UINT16, 0);
        writer.k(0x300, Data.FORMAT_UINT16, 2);
        // addCrc runs after both fields are set, with the same true flag that
        // WriteHistoryRequestCallable passes.
        device.addCrc(writer, true);
        s0 request = device.x(characteristic, writer);
        return (Int17Parser) ReadingHelper.readResponse(device, device.opsControlPoint, request, Int17Parser.class);
    }
}
