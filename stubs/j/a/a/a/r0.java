package j.a.a.a;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import no.nordicsemi.android.ble.WaitForValueChangedRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.DataMerger;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link WaitForValueChangedRequest} {@code j.a.a.a.r0} and sets its
 * fields directly (manager {@code a_4}, handlers {@code o}/{@code m}, value callback {@code q}, data merger
 * {@code r}, timeout callback {@code n}, timeout {@code p}); {@code l()} builds the real request from them through
 * the manager's waitForNotification and awaits it.
 */
public class r0 {
    public final i0.b type;
    public final BluetoothGattCharacteristic characteristic;
    public y<?> a_4;
    public Handler o;
    public Object m;
    public DataReceivedCallback q;
    public DataMerger r;
    public Object n;
    public long p;
    private s0 trigger;

    public r0(i0.b type, BluetoothGattCharacteristic characteristic) {
        this.type = type;
        this.characteristic = characteristic;
    }

    /** trigger(operation). */
    public r0 o(s0 trigger) {
        this.trigger = trigger;
        return this;
    }

    /** await(). */
    public void l() throws RequestFailedException, DeviceDisconnectedException, BluetoothDisabledException,
            InvalidRequestException, InterruptedException {
        WaitForValueChangedRequest request = a_4.waitFor(characteristic);
        if (trigger != null) {
            request.trigger(trigger.request);
        }
        if (q != null) {
            request.with(q);
        }
        if (r != null) {
            request.merge(r);
        }
        if (p > 0) {
            request.timeout(p);
        }
        request.await();
    }
}
