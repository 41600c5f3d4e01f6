/*
 * Logs a failure from reading status. The value is cast to Throwable and logged at error level
 * under CGMService's simple class name with a fixed prefix, then its stack trace is printed. A
 * value that is not a Throwable throws ClassCastException.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.util.Log;

import app.util.ReadingHelper;

public final class ErrorLogger implements h.a.r.e_2 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Object value) {

        Throwable error = (Throwable) value;
        String tag =
                CGMService.class.getSimpleName();
        String message =
                ReadingHelper.startBuilder(
                        "Error while reading status: ")
                        .append(error.getLocalizedMessage()).toString();
        Log.e(tag, message);
        error.printStackTrace();

    }
}
