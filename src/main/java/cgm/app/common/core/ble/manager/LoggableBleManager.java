package cgm.app.common.core.ble.manager;

import android.content.Context;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * The BLE manager base the service builds (CGMService.initializeManager); its logging is in
 * c.a.a.a.q.battery.LoggingBleManager, which extends it.
 */
public abstract class LoggableBleManager<T extends BleManagerCallbacks> extends j.a.a.a.y<T> {

    public LoggableBleManager(final Context context) {
        super(context);
    }
}
