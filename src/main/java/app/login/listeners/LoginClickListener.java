/*
 * Handles the login button: it checks the terms checkbox and the network, builds a request for the
 * chosen mode, and observes the view model's LiveData result. The login fragment's resendAttempts
 * field selects the mode, 0 for SMS code and anything else for account and password, and the same
 * field later picks which input is saved as the login email. On error code 5 it stores that email,
 * may start a background re-sync job, and navigates by the saved pairing and setup flags. Other
 * codes show a toast.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.models.auth.LoginRequestModel;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.startup_fragments.NewLoginFragment;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import app.ble.cgm.requests.PrefUtils;
import app.export.excel.NetworkChecker;

import com.infinovo.china.android.R;

public class LoginClickListener implements View.OnClickListener {
    public final NewLoginFragment loginFragment;

    public LoginClickListener(NewLoginFragment fragment) {
        loginFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Stops before any network work when the user terms box is unticked.
        if(!loginFragment.binding.userTreatyCheckBox.isChecked()) {
            Toast.makeText(loginFragment.getActivity(), loginFragment.getString(R.string.user_treaty_check_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared NetworkChecker instance is created lazily here on first use.
        if( NetworkChecker.instance == null) NetworkChecker.instance = new NetworkChecker();
        if( NetworkChecker.instance.isNetworkAvailable(loginFragment.getActivity()) ){

            // The progress dialog is shown only if it exists and the activity is not finishing, so
            // no window is opened for an activity that is going away; the response callback
            // dismisses it on every path.
            if(loginFragment.progressDialog != null && !loginFragment.getActivity().isFinishing()) {
                loginFragment.progressDialog.show();
            }
            LoginRequestModel requestModel = new LoginRequestModel();

            // resendAttempts 0 means SMS mode: login type "01" with phone and check code. Any
            // other value means login type "00" with account and password, as set by the mode
            // radio group.
            if(loginFragment.resendAttempts == 0){
                requestModel.setLoginType("01");
                requestModel.setUsername(loginFragment.binding.phoneInput.getText().toString());
                requestModel.setCheckCode(loginFragment.binding.checkCodeInput.getText().toString());
            }
            else {
                requestModel.setLoginType("00");
                requestModel.setUsername(loginFragment.binding.accountInput.getText().toString());
                requestModel.setPassword(loginFragment.binding.passwordInput.getText().toString());
            }

            // The result is LiveData observed with the activity as lifecycle owner, so the
            // callback runs on the main thread and stops once the activity is destroyed.
            loginFragment.viewModel.registerUser(requestModel).observe(loginFragment.getActivity(), new Observer() {
                @Override
                public void onChanged(Object o) {

                    LoginRequestResponse response = (LoginRequestResponse) o;
                    // Dismissed before the response is examined, so the dialog closes on success,
                    // on every error code and on a null response alike.
                    loginFragment.dismissProgressDialog();
                    if (response != null) {
                        // Error code 5 is the only success path. Codes 4, 6 and 17 get their own
                        // messages, and any other code or a null response gets a generic failure
                        // toast.
                        if (response.getErrorCode() == 5) {
                            // Saves whichever input matches the current mode, for example the
                            // phone field when resendAttempts is 0 and the account field when it
                            // is 1.
                            PrefUtils.putString(loginFragment.getContext(), "login_email",  loginFragment.resendAttempts == 0 ? loginFragment.binding.phoneInput.getText().toString() : loginFragment.binding.accountInput.getText().toString());

                            boolean ftuCompleted    = PrefUtils.getBoolean(loginFragment.getContext(),   "ftu_completed", false);
                            int        pairedStatus   = PrefUtils.getInt(loginFragment.getContext(),   "paired_statue", 0);

                            // The null check keeps a null value from being unboxed into putInt.
                            // The value is then read back, and only a stored 1 starts the job that
                            // marks all local records unsynced: reUpload 1 starts the thread,
                            // while 0 does nothing.
                            if( response.getReUpload() != null){
                                PrefUtils.putInt(loginFragment.getActivity(), "is_need_refresh", response.getReUpload());
                                int is_need_refresh = PrefUtils.getInt(loginFragment.getActivity(), "is_need_refresh", -100);
                                if(is_need_refresh == 1) {
                                    // A plain thread keeps the nine database updates off the main
                                    // thread; navigation below does not wait for it to finish.
                                    final Thread clearDatabaseThread = new Thread(new ClearDatabaseTask(LoginClickListener.this));
                                    clearDatabaseThread.start();
                                }
                            }

                            // Paired status 1 takes priority over the setup check. The app rescans
                            // for the saved transmitter if one exists, then goes home. Unpaired
                            // users who already finished setup go on to adding a sensor, as the
                            // guide's last page does.
                            if (pairedStatus == 1) {
                                // The empty default means no saved transmitter; in that case no
                                // scan starts, but navigation to home still happens.
                                String transmitterId = PrefUtils.getString(loginFragment.getActivity(), "transmitter_id_key", "");
                                if (!transmitterId.isEmpty()) {
                                    loginFragment.viewModel.startScan(transmitterId);
                                }
                                NavHostFragment.findNavController(loginFragment).navigate(R.id.login_to_home, null, null);
                            }
                            else if (!ftuCompleted) {
                                NavHostFragment.findNavController(loginFragment).navigate(R.id.login_to_ftu_viewpager, null, null);
                            }
                            else {
                                NavHostFragment.findNavController(loginFragment).navigate(R.id.ftu_to_scan_fragment, null, null);
                            }
                        }
                        else if (response.getErrorCode() == 4) {
                            Toast.makeText(loginFragment.getActivity(), loginFragment.getResources().getString(R.string.account_not_exist), Toast.LENGTH_SHORT).show();
                        }
                        else if (response.getErrorCode() == 6) {
                            Toast.makeText(loginFragment.getActivity(), loginFragment.getResources().getString(R.string.account_or_password_incorrect), Toast.LENGTH_SHORT).show();
                        }
                        else if (response.getErrorCode() == 17) {
                            Toast.makeText(loginFragment.getActivity(), "验证码无效", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(loginFragment.getActivity(), "登录失败" , Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(loginFragment.getActivity(), "登录失败" , Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else{
            Toast.makeText(loginFragment.getActivity(), "网络错误" , Toast.LENGTH_SHORT).show();
        }
    }
}
