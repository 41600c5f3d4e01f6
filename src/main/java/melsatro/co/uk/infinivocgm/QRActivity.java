/*
 * Runs a barcode scan in a DecoratedBarcodeView through CaptureManager and hands the scanned text
 * to other components over EventBus. onCreate sets up the manager from the launching intent and
 * saved state, registers a result callback and then starts decoding. The lifecycle methods forward
 * pause, resume, destroy and saved state to the manager. When the callback gets a result with
 * contents, the activity finishes and posts that string on the default EventBus.
 */
package melsatro.co.uk.infinivocgm;

import melsatro.co.uk.infinivocgm.new_gn1.view.CaptureManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.infinovo.china.android.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Collection;

public class QRActivity extends AppCompatActivity {
    public DecoratedBarcodeView barcodeView;
    public CaptureManager captureManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr);

        barcodeView =  (DecoratedBarcodeView) findViewById(R.id.dbv);
        captureManager = new CaptureManager(QRActivity.this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.setResultCallBack(new CaptureManager.ResultCallBack() {
            @Override
            public void callBack(int requestCode, int resultCode, Intent data) {
                Collection<String> formats = IntentIntegrator.ALL_CODE_TYPES;
                IntentResult result;
                switch (resultCode) {
                    case RESULT_OK: // 成功

                        String contents, format;
                        byte[] rawBytes;
                        int orientation;
                        String ecLevel, barcodeImagePath;
                        Integer orientation1;

                        // On RESULT_OK the scan extras are read into locals, with
                        // Integer.MIN_VALUE marking a missing orientation, which becomes null. The
                        // result passed on is still the one built by parseActivityResult below, as
                        // in the default branch.
                        contents = data.getStringExtra("SCAN_RESULT");
                        format = data.getStringExtra("SCAN_RESULT_FORMAT");
                        rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
                        orientation = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                        orientation1 = orientation == Integer.MIN_VALUE ? null : orientation;
                        ecLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                        barcodeImagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                        result = IntentIntegrator.parseActivityResult(resultCode, data);


                        break;

                    default:
                        // For a code other than RESULT_OK, parseActivityResult yields a result
                        // with null contents, so result is set on every path before getContents is
                        // read.
                        result = IntentIntegrator.parseActivityResult(resultCode, data);
                        break;
                }
                // If the contents are null, the scanner stays open. Otherwise the activity finishes and then
                // hands them on.
                if (result.getContents() != null) {
                    finish();
                    // Posted as a plain String, so EventBus delivers it to subscribers whose event
                    // type is String.
                    org.greenrobot.eventbus.EventBus.getDefault().post(result.getContents());
                }
            }
        });
        // Decoding starts only after the callback is registered, so the first result has somewhere
        // to go.
        captureManager.decode();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets first chance at each key; only keys it does not consume reach the
        // default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }
}
