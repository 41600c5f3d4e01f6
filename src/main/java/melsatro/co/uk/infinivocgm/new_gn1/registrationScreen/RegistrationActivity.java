/*
 * Signs a user up by phone number in two steps. The send-code link checks the phone, requests a
 * registration SMS and turns the reply's errorCode into a toast. The register button checks the
 * phone, the password rules and the confirmation, then observes RegistrationViewModel.registerUser
 * while showing progress and disabling itself. A non-null result saves the phone number and closes
 * the screen. The SMS code is not checked here; it is sent exactly as typed.
 */
package melsatro.co.uk.infinivocgm.new_gn1.registrationScreen;

import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendSmsVerificationModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.NewRegistrationModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.viewModel.RegistrationViewModel;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ble.cgm.requests.AppPreferences;
import app.sync.NetworkRepository;

import com.infinovo.china.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up by phone (opened from the login screen): the SMS code for registration
 * (sendSmsForRegister), then RegistrationViewModel.registerUser (cn_register), which saves the new
 * patient id and token. Success closes this screen and the user logs in on the login screen.
 */
public class RegistrationActivity extends AppCompatActivity {
    public EditText phoneTxt, codeTxt, passwordTxt, confirmPasswordTxt;
    public TextView sendCodeTxt;
    public Button registerBtn;
    public ProgressBar process;
    private RegistrationViewModel viewModel;
    private NetworkRepository networkRepository;

    /**
     * Every resource lookup, including the toasts below, goes through
     * AppPreferences.updateResources first.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        AppPreferences.updateResources(resources);
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        phoneTxt = findViewById(R.id.register_phone);
        codeTxt = findViewById(R.id.register_code);
        sendCodeTxt = findViewById(R.id.register_send_code);
        passwordTxt = findViewById(R.id.register_password);
        confirmPasswordTxt = findViewById(R.id.register_confirm_password);
        registerBtn = findViewById(R.id.btn_register);
        process = findViewById(R.id.register_progress);
        // The Android view-model factory can create view models that take the Application. The
        // view model is tied to this activity and survives a rotation.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(RegistrationViewModel.class);
        // Used only for the code request, which goes straight to the API rather than through the
        // view model.
        networkRepository = new NetworkRepository(this);

        sendCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isValidPhone(phoneTxt.getText())) {
                    phoneTxt.setError(getString(R.string.invalid_phone));
                    return;
                }
                SendSmsVerificationModel model = new SendSmsVerificationModel();
                model.setPhoneNumber(phoneTxt.getText().toString());
                // The language is always "zh", whatever the device locale.
                model.setLanguage("zh");
                // Disabled while a request is pending so the link cannot fire twice. Both
                // callbacks enable it again.
                sendCodeTxt.setEnabled(false);
                // "15" and "1.1.0" are passed exactly as they stand.
                networkRepository.api.sendSmsForRegister("15", "1.1.0", model).enqueue(new Callback<SendEmailVerificationResponseModel>() {
                    @Override
                    public void onResponse(Call<SendEmailVerificationResponseModel> call, Response<SendEmailVerificationResponseModel> response) {
                        sendCodeTxt.setEnabled(true);
                        // Retrofit gives a null body for an unsuccessful HTTP response, so such a
                        // reply ends in the generic failure toast.
                        Integer code = response.body() == null ? null : response.body().getErrorCode();
                        if (code == null) {
                            toast(R.string.send_fail_reset_password);
                        } else if (code == 200) {
                            toast(R.string.check_sms_timely);
                        } else if (code == 33) {
                            toast(R.string.check_sms_is_useful);
                        } else if (code == 2) {
                            toast(R.string.account_existed);
                        } else if (code == 500) {
                            toast(R.string.check_phone_useless);
                        } else {
                            toast(R.string.send_fail_reset_password);
                        }
                    }

                    @Override
                    public void onFailure(Call<SendEmailVerificationResponseModel> call, Throwable t) {
                        sendCodeTxt.setEnabled(true);
                        toast(R.string.send_fail_reset_password);
                    }
                });
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isValidPhone(phoneTxt.getText())) {
                    phoneTxt.setError(getString(R.string.invalid_phone));
                    return;
                }
                String password = passwordTxt.getText().toString();
                // The password rules live in AppPreferences.isValidPassword.
                if (!AppPreferences.isValidPassword(password)) {
                    toast(R.string.error_password);
                    return;
                }
                // Exact, case-sensitive comparison of the two fields.
                if (!password.equals(confirmPasswordTxt.getText().toString())) {
                    toast(R.string.new_password_inconsistent);
                    return;
                }
                NewRegistrationModel model = new NewRegistrationModel();
                model.setPhoneNumber(phoneTxt.getText().toString());
                model.setPassword(password);
                model.setCheckCode(codeTxt.getText().toString());
                process.setVisibility(View.VISIBLE);
                // The button stays disabled until the LiveData emits, which blocks duplicate
                // submissions.
                registerBtn.setEnabled(false);
                // A failed registration gives null (the repository has toasted the server's message).
                viewModel.registerUser(model).observe(RegistrationActivity.this, (RegistrationResponseModel result) -> {
                    process.setVisibility(View.GONE);
                    registerBtn.setEnabled(true);
                    if (result != null) {
                        // The phone number is read from the field at this moment, so an edit made
                        // while the request was running is what gets saved.
                        AppPreferences.putString(RegistrationActivity.this, "login_email", phoneTxt.getText().toString());
                        Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                        // Returns to whichever screen opened this one.
                        finish();
                    }
                });
            }
        });
    }

    private void toast(int resId) {
        // Goes through the getResources override above.
        Toast.makeText(getApplicationContext(), getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty or null input is rejected. Patterns.PHONE also allows a leading plus, spaces, dots and
     * dashes and needs at least three digits, so "12" fails and "123" passes. The number is sent
     * with its formatting as typed.
     */
    private static boolean isValidPhone(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }
}
