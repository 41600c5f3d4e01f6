package c.a.a.a.q.battery;

import android.content.Context;
import android.util.Log;

import j.a.a.a.y;
import j.a.a.a.z;

import no.nordicsemi.android.log.ILogSession;
import no.nordicsemi.android.log.LogContract;
import no.nordicsemi.android.log.Logger;

public abstract class LoggingBleManager<T extends z> extends y<T> {

    public ILogSession logSession;

    public LoggingBleManager(final Context context){
        super(context);
    }

    /**
     * Each message goes both to the log session and to logcat under tag BleManager; priority must
     * be an android.util.Log level.
     */
    @Override
    public void s(int priority, final String message) {
        Logger.log(logSession, LogContract.Log.Level.fromPriority(priority), message);
        Log.println(priority, "BleManager", message);
    }
}
