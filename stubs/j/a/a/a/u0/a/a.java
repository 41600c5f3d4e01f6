package j.a.a.a.u0.a;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.common.callback.RecordAccessControlPointDataCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Adapter: the decompiled code names ble-common's {@link RecordAccessControlPointDataCallback} {@code j.a.a.a.u0.a.a}
 * and overrides its data callback as {@code a(device, data)}, which parses the response itself and keeps the device,
 * packet and validity in {@code c_4}, {@code d} and {@code q}.
 */
public abstract class a extends RecordAccessControlPointDataCallback {
    public BluetoothDevice c_4;
    public j.a.a.a.v0.a d;
    public boolean q = true;

    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {
        a(device, j.a.a.a.v0.a.of(data));
    }

    public abstract void a(BluetoothDevice device, j.a.a.a.v0.a data);

    @Override
    public boolean isValid() {
        return q;
    }

    @Override
    public void onRecordAccessOperationCompleted(BluetoothDevice device, int requestCode) {
    }

    @Override
    public void onRecordAccessOperationCompletedWithNoRecordsFound(BluetoothDevice device, int requestCode) {
    }

    @Override
    public void onNumberOfRecordsReceived(BluetoothDevice device, int numberOfRecords) {
    }

    @Override
    public void onRecordAccessOperationError(BluetoothDevice device, int requestCode, int errorCode) {
    }
}
