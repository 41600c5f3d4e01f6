/*
 * Sends every BLE manager log message to two places: the nRF Logger session held in logSession and
 * Logcat under the tag BleManager. The Android priority is mapped to the logger's level.
 */
package c.a.a.a.q.battery;

import android.content.Context;
import android.util.Log;

import cgm.app.common.core.ble.manager.LoggableBleManager;

import no.nordicsemi.android.ble.BleManagerCallbacks;

import no.nordicsemi.android.log.ILogSession;
import no.nordicsemi.android.log.LogContract;
import no.nordicsemi.android.log.Logger;

public abstract class LoggingBleManager<T extends BleManagerCallbacks> extends LoggableBleManager<T> {

    /**
     * Public and set from outside; the level and message are passed to Logger.log together with
     * this session.
     */
    public ILogSession logSession;

    public LoggingBleManager(final Context context){
        super(context);
    }

    @Override
    public void s(int priority, final String message) {
        Logger.log(logSession, LogContract.Log.Level.fromPriority(priority), message);
        Log.println(priority, "BleManager", message);
    }
}
