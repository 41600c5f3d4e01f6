/*
 * Second step of a password reset: the user enters an emailed verification code and a new
 * password, and the code is sent to the server through NetworkRepository's api. onCreate wires the
 * views and reads the email and a flag from the launching intent. A MyCountDownTimer holds the
 * resend label locked for sixty seconds, and the label's click handler asks the server for a new
 * code. The save button's click handler validates the passwords with checkpassword, sends them
 * with the code, and on success posts FinishResetEvent and closes the screen.
 */
package melsatro.co.uk.infinivocgm.new_gn1.forgetPwd;

import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.FinishResetEvent;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SetNewPassWordModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ble.cgm.requests.AppPreferences;
import app.sync.NetworkRepository;

import com.infinovo.china.android.R;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordSecondActivity extends AppCompatActivity {

    public EditText verificationCodeTxt;
    public EditText newpasswordTxt;
    public EditText confirmnewpasswordTxt;
    /**
     * Filled from the "veriEmail" intent extra in onCreate; both the resend request and the save
     * request use it as the account identifier.
     */
    public String emailStr = "";
    public Button saveBtn;
    private NetworkRepository networkRepository;

    public ProgressBar process;
    public TextView timerTxt;
    public static int time = 60;
    /**
     * Read from the "codeAlreadyUseful" intent extra (false when absent); when true the screen
     * opens with the resend label already active instead of counting down.
     */
    private boolean codeAlreadyUseful = false;

    @Override
    public Resources getResources() {
        // Every resource lookup in this activity, including the toast strings and timer colours,
        // goes through AppPreferences.adjustResources before it is returned.
        Resources res = super.getResources();
        AppPreferences.adjustResources(res);
        return res;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast is shown: empty
     * new password, then empty confirmation, then AppPreferences.isValidPassword on the new
     * password, then an exact string match between the two fields.
     */
    private boolean checkpassword() {
        if ("".equals(newpasswordTxt.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.new_password_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if ("".equals(confirmnewpasswordTxt.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.confirm_new_password_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!AppPreferences.isValidPassword(newpasswordTxt.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.error_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!newpasswordTxt.getText().toString().equals(confirmnewpasswordTxt.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.new_password_inconsistent), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_second);

        networkRepository = new NetworkRepository(this);
        verificationCodeTxt = (EditText) findViewById(R.id.verification_code_txt);
        newpasswordTxt = (EditText) findViewById(R.id.set_new_password);
        confirmnewpasswordTxt = (EditText) findViewById(R.id.set_confirm_new_password);
        saveBtn = (Button) findViewById(R.id.btn_save_set_new_password);
        process = (ProgressBar) findViewById(R.id.forgot_pass_p2);
        emailStr = getIntent().getStringExtra("veriEmail");
        codeAlreadyUseful = getIntent().getBooleanExtra("codeAlreadyUseful", false);
        timerTxt = (TextView) findViewById(R.id.send_verification_code_lable);


        // The grey background is the same look the text watcher gives when the code is not six
        // characters long, so the button starts out looking inactive.
        saveBtn.setBackgroundResource(R.drawable.box_rounded_grey);


        //按钮倒计时
        final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000L, 1000L);
        // A fresh code means a countdown starts at once; otherwise the label is set straight to
        // the resend state that MyCountDownTimer.onFinish would produce.
        if (!codeAlreadyUseful) {
            myCountDownTimer.start();
        } else {
            timerTxt.setText(getResources().getString(R.string.resend_code_email));
            timerTxt.setClickable(true);
            timerTxt.setTextColor(getResources().getColor(R.color.white));
            timerTxt.setBackgroundColor(getResources().getColor(R.color.buttonBackgroud));
        }


        verificationCodeTxt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only at exactly six characters: five or seven characters
                // both disable it and turn it grey again.
                if (s.length() == 6) {
                    saveBtn.setClickable(true);
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(R.drawable.button_rounded);
                } else {
                    saveBtn.setClickable(false);
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundResource(R.drawable.box_rounded_grey);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

            }


        });

        timerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is disabled while the request is in flight so a second tap cannot send
                // a duplicate request; both callbacks turn it back on.
                timerTxt.setClickable(false);
                timerTxt.setEnabled(false);
                SendEmailVerificationModel sendEmailVerificationModel = new SendEmailVerificationModel();
                // The stored email string is placed in the model's phone number field.
                sendEmailVerificationModel.setPhoneNumber(emailStr);

                networkRepository.api.sendSmsForForgetPassword("15", "1.1.0", sendEmailVerificationModel).enqueue(new Callback<SendEmailVerificationResponseModel>() {
                    public void onFailure(Call<SendEmailVerificationResponseModel> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_fail_reset_password), Toast.LENGTH_SHORT).show();
                        timerTxt.setClickable(true);
                        timerTxt.setEnabled(true);
                    }

                    public void onResponse(Call<SendEmailVerificationResponseModel> call, Response<SendEmailVerificationResponseModel> r) {
                        timerTxt.setClickable(true);
                        timerTxt.setEnabled(true);
                        if (r.isSuccessful() && r.body() != null && r.body().getErrorCode() != null) {

                            SendEmailVerificationResponseModel verificationResult = r.body();
                            // Only code 200 restarts the countdown; codes 14 and 4 show the same
                            // account-missing message, 33 and 15 have their own messages, and any
                            // other code or an unsuccessful response does nothing visible beyond
                            // re-enabling the label.
                            if (verificationResult.getErrorCode() == 200) {
                                // Each onTick call sets the label unclickable again, so even
                                // though onResponse just re-enabled it, it stays locked until
                                // onFinish.
                                myCountDownTimer.start();
                            } else if (verificationResult.getErrorCode() == 14) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_account_not_exist), Toast.LENGTH_SHORT).show();
                            } else if (verificationResult.getErrorCode() == 33) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_sms_is_useful), Toast.LENGTH_SHORT).show();
                            } else if (verificationResult.getErrorCode() == 15) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.email_send_failed), Toast.LENGTH_SHORT).show();
                            } else if (verificationResult.getErrorCode() == 4) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_account_not_exist), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
            }
        });

        // The touch listener only swaps backgrounds and returns false, so the click listener below
        // still receives the tap.
        saveBtn.setOnTouchListener(new SubmitButtontouch());
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkpassword()) {
                    return;
                }
                SetNewPassWordModel setNewPWModel = new SetNewPassWordModel(emailStr, newpasswordTxt.getText().toString(), verificationCodeTxt.getText().toString());
                // The progress bar is shown and the button is disabled until a callback returns,
                // so repeated taps cannot submit the reset twice.
                process.setVisibility(View.VISIBLE);
                saveBtn.setEnabled(false);
                saveBtn.setClickable(false);
                networkRepository.api.setNewPassword("15", "1.1.0", setNewPWModel).enqueue(new Callback<RegistrationResponseModel>() {
                    public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_fail_reset_password), Toast.LENGTH_SHORT).show();
                        process.setVisibility(View.GONE);
                        saveBtn.setEnabled(true);
                        saveBtn.setClickable(true);
                    }

                    public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> r) {
                        // The button and progress bar are restored before the code is examined, so
                        // every response leaves the form usable again.
                        process.setVisibility(View.GONE);
                        saveBtn.setEnabled(true);
                        saveBtn.setClickable(true);
                        if (r.isSuccessful() && r.body() != null && r.body().getErrorCode() != null) {

                            // Code 18 is the only branch that leaves the screen; 17 and 4 show
                            // their messages and keep the user here to retry.
                            if (r.body().getErrorCode() == 18) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                                navigateToLoginActivity();
                            } else if (r.body().getErrorCode() == 17) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.verification_code_error_expired), Toast.LENGTH_SHORT).show();
                            } else if (r.body().getErrorCode() == 4) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_account_not_exist), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
            }


        });
    }


    private void navigateToLoginActivity() {
        // The event is posted before finish(), so any subscriber registered for FinishResetEvent
        // is notified while this screen is still closing.
        EventBus.getDefault().post(new FinishResetEvent());
        finish();
    }


    public class SubmitButtontouch implements View.OnTouchListener {

        /**
         * The private constructor means only code inside this activity creates the listener, as
         * onCreate does for the save button.
         */
        private SubmitButtontouch() {
        }

        public boolean onTouch(View v, MotionEvent motionEvent) {


            // Pressing shows the green background and releasing shows the main-colour background.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                saveBtn.setBackgroundResource(R.drawable.button_rounded_green);

            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                saveBtn.setBackgroundResource(R.drawable.button_rounded_maincolor);

            }


            return false;
        }
    }


    /**
     * onCreate creates one instance with a 60000 ms total and a 1000 ms interval, and the resend
     * callback restarts that same instance after a 200 response.
     */
    public class MyCountDownTimer extends CountDownTimer {


        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The remaining seconds come from integer division, so 42700 ms left shows as 42 followed
         * by the seconds unit string; the label is forced unclickable and greyed on every tick.
         */
        public void onTick(long millisUntilFinished) {
            timerTxt.setClickable(false);
            timerTxt.setTextColor(getResources().getColor(R.color.chart_bg_indicator));
            timerTxt.setBackgroundColor(getResources().getColor(R.color.color_back_gray));
            timerTxt.setText((millisUntilFinished / 1000) + getResources().getString(R.string.second_unit));
        }

        /**
         * When the countdown ends, the label becomes a clickable resend button again, with the
         * same text and colours that onCreate uses when the code was already usable.
         */
        public void onFinish() {
            timerTxt.setText(getResources().getString(R.string.resend_code_email));
            timerTxt.setClickable(true);
            timerTxt.setTextColor(getResources().getColor(R.color.white));
            timerTxt.setBackgroundColor(getResources().getColor(R.color.buttonBackgroud));
        }
    }


}
