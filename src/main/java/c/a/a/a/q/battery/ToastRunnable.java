/*
 * Shows a stored message as a short Toast, with the service as its Context.
 */
package c.a.a.a.q.battery;

import melsatro.co.uk.infinivocgm.bg_service.toolbox.BleProfileService;

import android.widget.Toast;

public final class ToastRunnable implements Runnable {

    public final BleProfileService service;

    public final String message;

    public ToastRunnable(BleProfileService service, String message) {
        this.service = service;
        this.message = message;
    }

    /**
     * Toast needs a thread with a Looper, usually the main thread, so this should run there.
     */
    @Override
    public final void run() {
        Toast.makeText(this.service, this.message, Toast.LENGTH_SHORT).show();
    }

}
