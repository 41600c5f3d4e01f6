package j.a.a.a.t0;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.SuccessCallback;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link SuccessCallback} {@code j.a.a.a.t0.i_2} and implements it as
 * {@code b(device)}.
 */
public interface i_2 extends SuccessCallback {
    void b(BluetoothDevice device);

    @Override
    default void onRequestCompleted(BluetoothDevice device) {
        b(device);
    }
}
