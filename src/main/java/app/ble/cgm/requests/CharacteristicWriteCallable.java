/*
 * Sends one fixed command to the operations control point and waits for the reply on that same
 * characteristic, returning it parsed as a RawBlockParser. Bluetooth failures and interruption are
 * not caught and reach the caller as the declared exceptions.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import app.device.parsers.RawBlockParser;
import app.util.ReadingHelper;

import java.util.concurrent.Callable;

import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class CharacteristicWriteCallable implements Callable {
    public final CgmBleManager connection;

    public CharacteristicWriteCallable(CgmBleManager connection) {

        this.connection = connection;
    }

    @Override
    public final Object call() throws InterruptedException, BluetoothDisabledException, DeviceDisconnectedException,
            InvalidRequestException, RequestFailedException {
        CgmBleManager conn = connection;
        BluetoothGattCharacteristic characteristic =
                conn.opsControlPoint;
        // Four-byte buffer: 42082 is placed with FORMAT_UINT16 at offset 0, taking two bytes.
        // addCrc is then applied to the buffer before it is passed to x together with the
        // characteristic.
        j.a.a.a.v0.d_2 writer = new j.a.a.a.v0.d_2(new byte[4]);
        writer.k(42082, Data.FORMAT_UINT16, 0);
        conn.addCrc(writer, true);
        Log.i("HEYY16", String.valueOf(writer));
        conn.addCrc(writer, true);
        j.a.a.a.s0 request =
                conn.x(characteristic, writer);

        // awaitResponse receives both the request and the characteristic, so the result is that
        // characteristic's reply.
        return (RawBlockParser) ReadingHelper.awaitResponse(conn, conn.opsControlPoint, request, RawBlockParser.class);

    }
}
