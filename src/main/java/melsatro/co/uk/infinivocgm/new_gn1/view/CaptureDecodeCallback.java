/*
 * Receives the single decode result that CaptureManager asks for, stops the preview, and hands the
 * result on through a post to the main looper.
 */
package melsatro.co.uk.infinivocgm.new_gn1.view;

import android.os.Handler;
import android.os.Looper;

import app.ui.capture.ReturnResultRunnable;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

/** The decode callback of CaptureManager: pauses the camera and returns the result on the main thread. */
public class CaptureDecodeCallback implements BarcodeCallback {

    public final CaptureManager manager;

    public CaptureDecodeCallback(CaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Pausing first stops the camera before the result is handled, so no further frames are
        // scanned.
        manager.barcodeView.pause();
        new Handler(Looper.getMainLooper()).post(new ReturnResultRunnable(this, result));
    }

    /**
     * Candidate points are not used; only a complete result matters here.
     */
    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
