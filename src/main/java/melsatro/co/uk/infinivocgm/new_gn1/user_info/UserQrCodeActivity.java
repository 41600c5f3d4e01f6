/*
 * Fetches the user's follow link from the server and draws it as a QR code. onCreate fills in the
 * name and the close button, then starts an asynchronous request. Its callback either hands the
 * link to showCode, which encodes it into the qrCodeImage bitmap, or shows the registration_error
 * toast. The image stays empty until a usable reply arrives.
 */
package melsatro.co.uk.infinivocgm.new_gn1.user_info;

import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ble.cgm.requests.AppPreferences;
import app.export.excel.PreferenceStore;
import app.net.api.ApiService;
import app.sync.upload.di.ApiServiceProvider;
import app.ui.close.CloseClickListener;

import com.google.zxing.BarcodeFormat;
import com.infinovo.china.android.R;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's QR code (opened from the settings avatar and the profile): the follow link the
 * server gives for this user (weChatMpQrCode), drawn as a QR code an observer scans to follow.
 */
public class UserQrCodeActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the request starts, so showCode always finds it assigned.
     */
    public ImageView qrCodeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qr_code);
        findViewById(R.id.qr_close).setOnClickListener(new CloseClickListener(this));
        ((TextView) findViewById(R.id.qr_user_name)).setText(AppPreferences.getUserProfile(this) == null ? "" : AppPreferences.getUserProfile(this).fullName);
        qrCodeImage = findViewById(R.id.qr_code_image);

        // The API client comes from the application's transmitterManager, which must implement
        // ApiServiceProvider for this cast to hold.
        ApiService api = ((ApiServiceProvider) MyApplication.instance.transmitterManager).createApiService();
        PreferenceStore store = PreferenceStore.getInstance(getApplicationContext());
        // The request carries the stored access token and patient id. enqueue returns at once, and
        // Retrofit delivers the reply on the main thread, so both callbacks may touch views and
        // show toasts.
        api.getWeChatQrCode(store.getAccessToken(), "15", "1.1.0", store.getPatientId()).enqueue(new Callback<RegistrationResponseModel>() {
            @Override
            public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
                // A link is shown only when the call succeeded with a body whose data is present;
                // getAsString reads data as a JSON primitive.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    showCode(response.body().getData().getAsString());
                } else {
                    // A non-2xx status, an empty body and a reply without data all end here with
                    // the same message as a network failure.
                    Toast.makeText(UserQrCodeActivity.this, R.string.registration_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {
                Toast.makeText(UserQrCodeActivity.this, R.string.registration_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showCode(String link) {
        try {
            // Encodes at a fixed 480 by 480 pixels, whatever the size of the view.
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(link, BarcodeFormat.QR_CODE, 480, 480);
            qrCodeImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            // An encoding failure is only logged, and the image keeps whatever it showed before.
            e.printStackTrace();
        }
    }
}
