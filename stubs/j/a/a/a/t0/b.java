package j.a.a.a.t0;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link DataReceivedCallback} {@code j.a.a.a.t0.b} and implements it
 * as {@code a(device, data)}.
 */
public interface b extends DataReceivedCallback {
    void a(BluetoothDevice device, j.a.a.a.v0.a data);

    @Override
    default void onDataReceived(BluetoothDevice device, Data data) {
        a(device, j.a.a.a.v0.a.of(data));
    }
}
