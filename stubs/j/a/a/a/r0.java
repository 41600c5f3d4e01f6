package j.a.a.a;

import no.nordicsemi.android.ble.WaitForValueChangedRequest;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link WaitForValueChangedRequest} (final) {@code j.a.a.a.r0}; this
 * holds one and hands on to it.
 */
public class r0 {
    public final WaitForValueChangedRequest request;

    public r0(WaitForValueChangedRequest request) {
        this.request = request;
    }

    /** trigger(operation). */
    public r0 o(s0 trigger) {
        request.trigger(trigger.request);
        return this;
    }

    /** await(). */
    public void l() throws RequestFailedException, DeviceDisconnectedException, BluetoothDisabledException,
            InvalidRequestException, InterruptedException {
        request.await();
    }
}
