/*
 * When run, passes a stored BarcodeResult to returnResult on the manager field of a
 * CaptureDecodeCallback, so the hand-off can be deferred to whoever executes the runnable.
 */
package app.ui.capture;

import melsatro.co.uk.infinivocgm.new_gn1.view.CaptureDecodeCallback;

import com.journeyapps.barcodescanner.BarcodeResult;

public final class ReturnResultRunnable implements Runnable {

    public final CaptureDecodeCallback listener;
    public final BarcodeResult result;

    @Override
    public final void run() {
        // manager is read when run() executes, not when the runnable is built.
        this.listener.manager.returnResult(this.result);
    }

    public ReturnResultRunnable(CaptureDecodeCallback listener, BarcodeResult result) {
        this.listener = listener;
        this.result = result;
    }
}
