package j.a.a.a;

import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link WriteRequest} (final) {@code j.a.a.a.s0}; this holds one and
 * hands on to it.
 */
public class s0 {
    public final WriteRequest request;

    public s0(WriteRequest request) {
        this.request = request;
    }

    /** await(). */
    public void l() throws RequestFailedException, DeviceDisconnectedException, BluetoothDisabledException,
            InvalidRequestException {
        request.await();
    }
}
