/*
 * Asks the sensor, through the record access control point, for stored records with sequence
 * numbers from start to end, and waits on the measurement characteristic while they arrive. The
 * write is handed to the wait request, so both run as one. Records and completion reach the
 * subscriber through RecordRequestCallback and RecordProgressCallback, which hold the emitter, not
 * through subscribe itself.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothGattCharacteristic;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import no.nordicsemi.android.ble.common.data.RecordAccessControlPointData;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class SequenceNumberRequest implements ObservableOnSubscribe<Object> {
    public final CgmBleManager connection;
    public final int startSequence;
    public final int endSequence;

    public SequenceNumberRequest(CgmBleManager connection, int startSequence, int endSequence) {
        this.connection = connection;
        this.startSequence = startSequence;
        this.endSequence = endSequence;

    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) throws InterruptedException, BluetoothDisabledException,
            DeviceDisconnectedException, InvalidRequestException, RequestFailedException {

        CgmBleManager conn = connection;
        int start = startSequence;
        int end = endSequence;
        BluetoothGattCharacteristic characteristic = conn.recordAccessControlPoint;

        RecordAccessControlPointData.FilterType type = RecordAccessControlPointData.FilterType.SEQUENCE_NUMBER;

        int[] range = new int[] {start, end};

        // Report stored records within the given sequence number range
        j.a.a.a.v0.d_2 writer16 = new j.a.a.a.v0.d_2(new byte[7]);
        // Seven bytes in all: three set one by one, then two 16-bit bounds at positions 3 and 4
        // and at 5 and 6. The third byte is copied from the library's report-from-range packet for
        // a sequence number filter.
        writer16.j(1, 0);
        writer16.j(4, 1);
        writer16.j(RecordAccessControlPointData.reportStoredRecordsFromRange(type, 18, start, end).getByte(2), 2);
        writer16.k(range[0], Data.FORMAT_UINT16, 3);
        writer16.k(range[1], Data.FORMAT_UINT16, 5);
        j.a.a.a.s0 writeRequest = conn.x(characteristic, writer16);

        BluetoothGattCharacteristic measurement = conn.measurementCharacteristic;
        j.a.a.a.r0 waitRequest = new j.a.a.a.r0(j.a.a.a.i0.b.WAIT_FOR_NOTIFICATION, measurement);
        waitRequest.a_4 = conn;
        waitRequest.o = conn.c_4;
        waitRequest.m = conn;
        // The write request is passed to the wait request, and conn is set on its fields, before
        // the two callbacks are attached.
        waitRequest.o(writeRequest);
        waitRequest.q = new RecordRequestCallback(conn, emitter);
        // Only RecordProgressCallback receives the end sequence.
        waitRequest.r = new RecordProgressCallback(conn, emitter, end);
        // Allow more time the more records are requested
        long timeout = (end - start) * 500 + 5000;
        if (waitRequest.n != null) {
            throw new IllegalStateException("Request already started");
        }
        // The range 100 to 140 gives 40 × 500 + 5000 = 25,000 ms. The product is computed in int,
        // and a start above the end brings the timeout below 5,000.
        waitRequest.p = timeout;
        waitRequest.l();
    }
}
