/*
 * Writes a 13-byte packet carrying a date and time to the ops control point, then reads the
 * session characteristic as a SessionStartTimeParser, the type that SensorTimeMapper turns into a
 * start time.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothGattCharacteristic;

import app.device.parsers.SessionStartTimeParser;

import java.util.concurrent.Callable;

import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class RecordRangeRequestCallable implements Callable {
    public final CgmBleManager manager;
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    public final int timeZone;

    @Override
    public final Object call() throws BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        final BluetoothGattCharacteristic characteristic = manager.opsControlPoint;
        // Layout: the op value at 0–1, year as UINT16 at 2–3, then month, day, hour, minute,
        // second and timeZone one byte each at 4–9, a zero at 10, and offsets 11–12 left for the
        // CRC from addCrc.
        final j.a.a.a.v0.d_2 byteWriter = new j.a.a.a.v0.d_2(new byte[13]);
        byteWriter.k(64097, Data.FORMAT_UINT16, 0);
        byteWriter.k(year, Data.FORMAT_UINT16, 2);
        // The UINT8 fields must fit 0–255 and year must fit 0–65535.
        byteWriter.k(month, Data.FORMAT_UINT8, 4);
        byteWriter.k(day, Data.FORMAT_UINT8, 5);
        byteWriter.k(hour, Data.FORMAT_UINT8, 6);
        byteWriter.k(minute, Data.FORMAT_UINT8, 7);
        byteWriter.k(second, Data.FORMAT_UINT8, 8);
        byteWriter.k(timeZone, Data.FORMAT_UINT8, 9);
        byteWriter.k(0, Data.FORMAT_UINT8, 10);
        manager.addCrc(byteWriter, true);
        // The write goes out before recordsCharacteristic is read. recordsCharacteristic is the
        // same object as sessionCharacteristic and is null if the transmitter lacks that
        // characteristic.
        manager.x(characteristic, byteWriter).l();
        return manager.u(manager.recordsCharacteristic).m(SessionStartTimeParser.class);
    }

    public RecordRangeRequestCallable(final CgmBleManager manager, final int year, final int month, final int day, final int hour, final int minute, final int second, final int timeZone) {
        this.manager = manager;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.timeZone = timeZone;
    }
}
