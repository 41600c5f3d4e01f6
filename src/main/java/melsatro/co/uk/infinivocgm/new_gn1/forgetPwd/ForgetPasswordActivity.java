/*
 * Drives the first step of a forgotten-password flow. Tapping the reset button validates the
 * entered phone number and sends it to the SMS endpoint through NetworkRepository. Depending on
 * the returned error code, it then shows a toast or opens ForgetPasswordSecondActivity with the
 * number. The button and progress bar stay locked while the request is in flight. The activity
 * also listens on the default EventBus and closes itself on a FinishResetEvent, registering in
 * onCreate and unregistering in onDestroy.
 */
package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd;

import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.FinishResetEvent;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationResponseModel;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ble.cgm.requests.AppPreferences;
import app.sync.NetworkRepository;

import com.infinovo.china.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity {
    public Button resetBtn;

    public EditText emailEdite;

    public ProgressBar process;

    private NetworkRepository networkModule;

    /**
     * Every resource lookup made by this activity, including the toast strings below, passes
     * through AppPreferences.configureResources first.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        AppPreferences.configureResources(resources);
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        EventBus.getDefault().register(this);
        resetBtn = (Button) findViewById(R.id.forgot_password_send_code_button);
        emailEdite = (EditText) findViewById(R.id.forgot_pass_email);
        process = (ProgressBar) findViewById(R.id.forgot_pass_p1);

        resetBtn.setOnTouchListener(new SubmitButtontouch());

        networkModule = new NetworkRepository(this);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field's text is checked as a phone number. An invalid entry marks the field
                // with an error and sends nothing.
                if(!isValidPhone(emailEdite.getText())){
                    emailEdite.setError(getString(R.string.invalid_phone));
                    return;
                }

                // Disabling the button until a callback runs keeps a second tap from sending a
                // second request.
                process.setVisibility(View.VISIBLE);
                resetBtn.setClickable(false);
                resetBtn.setEnabled(false);

                SendEmailVerificationModel requestBody = new SendEmailVerificationModel();
                requestBody.setPhoneNumber(emailEdite.getText().toString());

                // On Android, Retrofit's enqueue runs the call off the main thread and delivers
                // onResponse and onFailure on the main thread, so views can be touched there
                // directly.
                Call<SendEmailVerificationResponseModel> callback = networkModule.api.sendSmsForForgetPassword("15", "1.1.0", requestBody);
                callback.enqueue(new Callback<SendEmailVerificationResponseModel>() {
                    @Override
                    public void onResponse(Call<SendEmailVerificationResponseModel> call, Response<SendEmailVerificationResponseModel> response) {
                        // The controls are restored before the body is inspected. An unsuccessful
                        // response, a null body or a null error code therefore leaves the screen
                        // usable but shows no message.
                        process.setVisibility(View.GONE);
                        resetBtn.setClickable(true);
                        resetBtn.setEnabled(true);
                        if(response.isSuccessful() && response.body() != null){
                            SendEmailVerificationResponseModel model = response.body();
                            if(model.getErrorCode() != null) {

                                Intent intent;
                                // The error code is a boxed number, so each == against an int
                                // literal unboxes it; the null check above keeps that from
                                // throwing. Code 200 moves on with the number under "veriEmail".
                                if (model.getErrorCode() == 200) {
                                    intent = new Intent(ForgetPasswordActivity.this, ForgetPasswordSecondActivity.class);
                                    intent.putExtra("veriEmail", emailEdite.getText().toString());
                                } else if (model.getErrorCode() == 14) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_account_not_exist), Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (model.getErrorCode() == 15) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_send_failed), Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (model.getErrorCode() == 4) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_account_not_exist), Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (model.getErrorCode() == 500) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_phone_useless), Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (model.getErrorCode() == 33) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_sms_is_useful), Toast.LENGTH_SHORT).show();
                                    intent = new Intent(ForgetPasswordActivity.this, ForgetPasswordSecondActivity.class);
                                    intent.putExtra("veriEmail", emailEdite.getText().toString());
                                    intent.putExtra("codeAlreadyUseful", true);
                                } else
                                    return;

                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SendEmailVerificationResponseModel> call, Throwable t) {
                        // A network or conversion failure shows a generic failure toast and
                        // unlocks the button so the user can retry.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_fail_reset_password), Toast.LENGTH_SHORT).show();
                        process.setVisibility(View.GONE);
                        resetBtn.setClickable(true);
                        resetBtn.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private static boolean isValidPhone(CharSequence target) {
        // Null or empty text fails first. Otherwise Patterns.PHONE must match the whole text,
        // because matches() is used rather than find().
        return !TextUtils.isEmpty(target) && android.util.Patterns.PHONE.matcher(target).matches();
    }

    public class SubmitButtontouch implements View.OnTouchListener {
        private SubmitButtontouch() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            event.getAction();
            event.getAction();

            // The touch is not consumed, so the click listener still fires
            return false;
        }
    }

    /**
     * This runs on the main thread whatever thread posted the event, so finish is called on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFinishReset(FinishResetEvent event){
        finish();
    }
}
