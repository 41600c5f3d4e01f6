/*
 * Calls the manager's u with glucoseCharacteristic, passes StringValueParser.class to m on its
 * result, and returns what that gives. Nothing is caught, so any Bluetooth exception from the
 * chain reaches whoever runs the callable.
 */
package app.ble.cgm.requests;

import app.device.parsers.StringValueParser;

import java.util.concurrent.Callable;

import no.nordicsemi.android.ble.exception.BluetoothDisabledException;
import no.nordicsemi.android.ble.exception.DeviceDisconnectedException;
import no.nordicsemi.android.ble.exception.InvalidRequestException;
import no.nordicsemi.android.ble.exception.RequestFailedException;

public final class ReadStatusCallable3 implements Callable {
    public final CgmBleManager connection;

    public ReadStatusCallable3(CgmBleManager connection) {
        this.connection = connection;
    }

    @Override
    public final Object call() throws BluetoothDisabledException, DeviceDisconnectedException,
            InvalidRequestException, RequestFailedException {
        CgmBleManager conn = connection;
        return (StringValueParser) conn.u(conn.glucoseCharacteristic)
                .m(StringValueParser.class);
    }
}
