package j.a.a.a.w0;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.response.ReadResponse;

/**
 * Adapter: the decompiled parsers extend Nordic BLE's {@link ReadResponse} under the name {@code j.a.a.a.w0.a} and
 * override its data callback as {@code a(device, data)}, keeping the device and packet in {@code c_4} and {@code d}.
 */
public class a extends ReadResponse {
    public BluetoothDevice c_4;
    public j.a.a.a.v0.a d;

    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {
        super.onDataReceived(device, data);
        a(device, j.a.a.a.v0.a.of(data));
    }

    public void a(BluetoothDevice device, j.a.a.a.v0.a data) {
        c_4 = device;
        d = data;
    }
}
