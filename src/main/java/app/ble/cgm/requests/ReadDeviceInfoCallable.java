/*
 * Reads the characteristic in statusCharacteristic, taken from the status UUID of the CGM service,
 * and converts the value to a StatusRecord, the input that SensorWrapMapper expects.
 */
package app.ble.cgm.requests;

import app.device.data.StatusRecord;

import java.util.concurrent.Callable;

import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class ReadDeviceInfoCallable implements Callable {
    public final CgmBleManager manager;

    @Override
    public final Object call() throws BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        final CgmBleManager manager = this.manager;
        // statusCharacteristic is optional in isRequiredServiceSupported, so it is null when the
        // transmitter lacks it.
        return manager.u(manager.statusCharacteristic).m(StatusRecord.class);
    }

    public ReadDeviceInfoCallable(final CgmBleManager manager) {
        this.manager = manager;
    }
}
