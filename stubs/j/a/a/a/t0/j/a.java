package j.a.a.a.t0.j;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.profile.ProfileReadResponse;
import no.nordicsemi.android.ble.data.Data;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link ProfileReadResponse} {@code j.a.a.a.t0.j.a} and overrides its
 * data callback as {@code a(device, data)}.
 */
public class a extends ProfileReadResponse {
    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {
        super.onDataReceived(device, data);
        a(device, j.a.a.a.v0.a.of(data));
    }

    public void a(BluetoothDevice device, j.a.a.a.v0.a data) {
    }
}
