/*
 * Passes the device's recordsCharacteristic to u, then converts the result with m into a
 * SessionStartTimeParser and returns it. Any failure propagates to whoever runs the callable as
 * one of the declared BLE library exceptions.
 */
package app.ble.cgm.requests;

import java.util.concurrent.Callable;

import app.device.parsers.SessionStartTimeParser;
import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class ReadInfoCallable implements Callable {
    public ReadInfoCallable(CgmBleManager device) {
        this.device = device;
    }


    public final CgmBleManager device;

    @Override
    public final Object call() throws BluetoothDisabledException, DeviceDisconnectedException, InvalidRequestException, RequestFailedException {

        // Because call returns Object, the cast adds only a runtime type check.
        return (SessionStartTimeParser) this.device.u(this.device.recordsCharacteristic).m(SessionStartTimeParser.class);
    }
}
