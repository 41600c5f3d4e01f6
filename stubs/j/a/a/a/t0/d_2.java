package j.a.a.a.t0;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.FailCallback;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link FailCallback} {@code j.a.a.a.t0.d_2} and implements it as
 * {@code a(device, status)}.
 */
public interface d_2 extends FailCallback {
    void a(BluetoothDevice device, int status);

    @Override
    default void onRequestFailed(BluetoothDevice device, int status) {
        a(device, status);
    }
}
