package app.ui.capture;

import melsatro.co.uk.infinivocgm.new_gn1.view.CaptureManager$1;

import com.journeyapps.barcodescanner.BarcodeResult;

/**
 * When run, calls returnResult on the listener's enclosing manager, passing the stored result.
 */
public final class ReturnResultRunnable implements Runnable {

    public final CaptureManager$1 listener;
    public final BarcodeResult result;

    @Override
    public final void run() {
        this.listener.this$0.returnResult(this.result);
    }

    public ReturnResultRunnable(CaptureManager$1 listener, BarcodeResult result) {
        this.listener = listener;
        this.result = result;
    }
}
