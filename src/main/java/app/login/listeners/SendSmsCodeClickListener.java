/*
 * Sends an SMS verification code to the login screen's phone number. It validates the number,
 * shows the progress dialog, and enqueues an asynchronous Retrofit call through the fragment's
 * repository. The callbacks dismiss the dialog, return early if the fragment is detached, and map
 * the server error code to a toast, starting the resend timer only on code 200.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendEmailVerificationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.SendSmsVerificationModel;
import melsatro.co.uk.infinivocgm.startup_fragments.NewLoginFragment;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.infinovo.china.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSmsCodeClickListener implements View.OnClickListener {
    public final NewLoginFragment loginFragment;

    public SendSmsCodeClickListener(NewLoginFragment fragment) {
        loginFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Editable email = loginFragment.binding.phoneInput.getText();
        // Empty text, or text that fails the Patterns.PHONE check, sets an error on the field and
        // sends nothing.
        if (TextUtils.isEmpty(email) || !Patterns.PHONE.matcher(email).matches()) {
            loginFragment.binding.phoneInput.setError(loginFragment.getString(R.string.invalid_phone));
            return;
        }
        if(loginFragment.progressDialog != null && !loginFragment.getActivity().isFinishing()){
            loginFragment.progressDialog.show();
        }
        final SendSmsVerificationModel requestModel = new SendSmsVerificationModel();
        requestModel.setPhoneNumber(loginFragment.binding.phoneInput.getText().toString());
        requestModel.setLanguage("zh");
        // enqueue runs the request in the background and, on Android, delivers both callbacks on
        // the main thread, so the UI calls inside them are allowed.
        loginFragment.repository.sendSmsVerification("15","1.1.0",requestModel).enqueue(new Callback<SendEmailVerificationResponseModel>() {
            @Override
            public void onResponse(Call<SendEmailVerificationResponseModel> call, Response<SendEmailVerificationResponseModel> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment is detached; the toasts after the check need an attached fragment for
                // its resources.
                loginFragment.dismissProgressDialog();
                if (!loginFragment.isAdded()) {
                    return;
                }
                // An unsuccessful HTTP status, a null body or a null error code ends here, with no
                // message beyond the closed dialog.
                if (response.isSuccessful()) {
                    SendEmailVerificationResponseModel newResponse = response.body();
                    if (newResponse != null) {
                        // Checking for null first keeps the numeric comparisons below from
                        // unboxing a null value.
                        if (newResponse.getErrorCode() != null) {

                            if (newResponse.getErrorCode() == 200) {
                                // Only code 200 starts the fragment's resend timer; every other
                                // code just shows its toast.
                                loginFragment.resendTimer.start();
                                Toast.makeText(loginFragment.getActivity(), loginFragment.getResources().getString(R.string.check_sms_timely), Toast.LENGTH_SHORT).show();
                            }
                            else if (newResponse.getErrorCode() == 33) {
                                Toast.makeText(loginFragment.getActivity(), loginFragment.getResources().getString(R.string.check_sms_is_useful), Toast.LENGTH_SHORT).show();
                            }
                            else if (newResponse.getErrorCode() == 500) {
                                Toast.makeText(loginFragment.getActivity(), loginFragment.getResources().getString(R.string.check_phone_useless) , Toast.LENGTH_SHORT).show();
                            }
                            //账号已存在
                            else if (newResponse.getErrorCode() == 2) {
                                Toast.makeText(loginFragment.getActivity(), loginFragment.getResources().getString(R.string.account_existed) , Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(loginFragment.getActivity(), loginFragment.getResources().getString(R.string.send_fail_reset_password) , Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SendEmailVerificationResponseModel> call, Throwable throwable) {
                loginFragment.dismissProgressDialog();
                if (!loginFragment.isAdded()) {
                    return;
                }
                // Network or conversion failures show the same message as unrecognised error
                // codes.
                Toast.makeText(loginFragment.getActivity(), loginFragment.getResources().getString(R.string.send_fail_reset_password) , Toast.LENGTH_SHORT).show();
            }
        });
    }
}
