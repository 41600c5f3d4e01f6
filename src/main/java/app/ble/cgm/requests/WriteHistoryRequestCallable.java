/*
 * Builds a 13-byte request for the index range startIndex to endIndex and passes it through
 * addCrc. It then hands the request to x with opsControlPoint and returns the reply, read back
 * through ReadingHelper.readResponse, as a ProbeIntParser. The only state is the device and the
 * two indexes fixed at construction.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.Callable;

import app.device.parsers.ProbeIntParser;
import j.a.a.a.s0;
import app.util.ReadingHelper;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class WriteHistoryRequestCallable implements Callable {
    public final CgmBleManager device;
    public final int startIndex;
    public final int endIndex;

    public WriteHistoryRequestCallable(CgmBleManager device, int startIndex, int endIndex) {
        this.device = device;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        BluetoothGattCharacteristic characteristic = this.device.opsControlPoint;
        // Byte 0 holds 0x04, bytes 1-2 hold startIndex, bytes 8-9 hold endIndex, and bytes 3-7 and
        // 10 are zeros. Bytes 11-12 are not set before addCrc runs. Example: a startIndex of 10
        // and an endIndex of 25 place 10 at offset 1 and 25 at offset 8.
        j.a.a.a.v0.d_2 writer = new j.a.a.a.v0.d_2(new byte[13]);
        writer.k(0x04, Data.FORMAT_UINT8, 0);
        // Both indexes go into 16-bit unsigned fields, so only values from 0 to 65535 fit.
        writer.k(this.startIndex, Data.FORMAT_UINT16, 1);
        writer.k(0, Data.FORMAT_UINT16, 3);
        writer.k(0, Data.FORMAT_UINT8, 5);
        writer.k(0, Data.FORMAT_UINT16, 6);
        writer.k(this.endIndex, Data.FORMAT_UINT16, 8);
        writer.k(0, Data.FORMAT_UINT8, 10);
        this.device.addCrc(writer, true);
        s0 request = this.device.x(characteristic, writer);
        // The reply comes back on the same control point, parsed as ProbeIntParser.
        return (ProbeIntParser) ReadingHelper.readResponse(this.device, this.device.opsControlPoint, request, ProbeIntParser.class);
    }
}
