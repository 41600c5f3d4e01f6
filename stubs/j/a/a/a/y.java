package j.a.a.a;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.WaitForValueChangedRequest;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;
import no.nordicsemi.android.ble.response.ReadResponse;

/**
 * Adapter: the decompiled code names Nordic BLE's generic manager ({@link LegacyBleManager} in 2.6) {@code j.a.a.a.y}.
 * Only the members it calls, under the names it calls them, each handing on to the real manager.
 */
public abstract class y<T extends BleManagerCallbacks> extends LegacyBleManager<T> {
    /** The callbacks given to setGattCallbacks (mCallbacks). */
    public T g;
    /** The handler the manager calls back on (the main looper). */
    public final Handler c_4 = new Handler(Looper.getMainLooper());
    /** The context (getContext()). */
    public final Context b_3;

    public y(Context context) {
        super(context);
        b_3 = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setGattCallbacks(BleManagerCallbacks callbacks) {
        super.setGattCallbacks(callbacks);
        g = (T) callbacks;
    }

    /** log(priority, message). */
    public void s(int priority, String message) {
        log(priority, message);
    }

    /** writeCharacteristic(characteristic, data). */
    public s0 x(BluetoothGattCharacteristic characteristic, no.nordicsemi.android.ble.data.Data data) {
        return new s0(writeCharacteristic(characteristic, data));
    }

    /** readCharacteristic(characteristic); {@code m(Class)} awaits the parsed response. */
    public Read u(BluetoothGattCharacteristic characteristic) {
        return new Read(readCharacteristic(characteristic));
    }

    /** waitForNotification(characteristic), built when the request is awaited. */
    public r0 w(BluetoothGattCharacteristic characteristic) {
        r0 request = new r0(i0.b.WAIT_FOR_NOTIFICATION, characteristic);
        request.a_4 = this;
        return request;
    }

    WaitForValueChangedRequest waitFor(BluetoothGattCharacteristic characteristic) {
        // an indicating characteristic (the control points) is waited on for its indication
        boolean indicates = characteristic != null
                && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        return indicates ? waitForIndication(characteristic) : waitForNotification(characteristic);
    }

    public static final class Read {
        public final ReadRequest request;

        Read(ReadRequest request) {
            this.request = request;
        }

        /** await(Class). */
        public <E extends ReadResponse> E m(Class<E> type) throws RequestFailedException, DeviceDisconnectedException,
                BluetoothDisabledException, InvalidRequestException {
            return request.await(type);
        }
    }

    /** The manager's GATT callback ({@link BleManager.BleManagerGattCallback}); it asks the manager itself. */
    public abstract class d_2 extends BleManager.BleManagerGattCallback {
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            return y.this.isRequiredServiceSupported(gatt);
        }

        @Override
        protected void onServicesInvalidated() {
            y.this.onServicesInvalidated();
        }
    }
}
