/*
 * Returns, as a boxed Boolean, whether the default Bluetooth adapter is on. On a device with no
 * adapter, getDefaultAdapter returns null and the call throws.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.bluetooth.BluetoothAdapter;

import java.util.concurrent.Callable;

public final class IsBluetoothEnabledCallable implements Callable {
    public static final IsBluetoothEnabledCallable INSTANCE = new IsBluetoothEnabledCallable();

    @Override
    public final Object call() {
        int serviceFlag = CGMService.serviceFlag;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter.isEnabled();
    }
}
