/*
 * Replaces the library manager's result path. decode asks the view for one scan through
 * CaptureDecodeCallback. returnResult wraps the result in the library's result intent and passes
 * it to resultCallBack, which leaves the activity open instead of finishing it.
 */
package melsatro.co.uk.infinivocgm.new_gn1.view;

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The library's capture manager, but a decoded code goes to the activity's ResultCallBack
 * instead of finishing the activity with a result.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    public final DecoratedBarcodeView barcodeView;
    /**
     * May stay null; in that case returnResult drops the scan without any signal.
     */
    public ResultCallBack resultCallBack;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.barcodeView = barcodeView;
    }

    public void setResultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    @Override
    public void decode() {
        barcodeView.decodeSingle(new CaptureDecodeCallback(this));
    }

    @Override
    public void returnResult(BarcodeResult result) {
        Intent intent = resultIntent(result, null);
        if (resultCallBack != null) {
            // The library's request code and RESULT_OK let the receiver read this intent as it
            // would read a scan activity's result.
            resultCallBack.callBack(com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, intent);
        }
    }

    public interface ResultCallBack {
        void callBack(int requestCode, int resultCode, Intent data);
    }
}
