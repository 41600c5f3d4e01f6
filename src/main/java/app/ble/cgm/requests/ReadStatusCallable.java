/*
 * Reads the characteristic in nameCharacteristic, which isRequiredServiceSupported takes from the
 * serial UUID of the device information service, and converts the value with EmptyStringParser;
 * SessionStartMapper runs it.
 */
package app.ble.cgm.requests;

import app.device.parsers.EmptyStringParser;

import java.util.concurrent.Callable;

import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class ReadStatusCallable
        implements Callable {
    public final CgmBleManager manager;

    public ReadStatusCallable(final CgmBleManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call() throws BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {
        final CgmBleManager manager = this.manager;
        // nameCharacteristic is null when the device information service is missing;
        // SessionStartMapper falls back to an empty parser on errors.
        return manager.u(manager.nameCharacteristic).m(EmptyStringParser.class);
    }
}
