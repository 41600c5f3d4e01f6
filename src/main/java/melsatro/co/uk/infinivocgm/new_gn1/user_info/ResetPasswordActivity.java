/*
 * Screen for changing the signed-in user's password. A save tap first validates the three fields
 * locally. It then sends the stored login email, the old and new passwords and the PreferenceStore
 * access token, and disables the button until the call returns. The server's errorCode picks the
 * outcome: 13 saves the returned X-Auth-Token and closes the screen, 19 shows a message, and 10 or
 * 11 show a message and post a ReStartEvent on the default EventBus. SubmitButtontouch only swaps
 * the button background while it is pressed.
 */
package melsatro.co.uk.infinivocgm.new_gn1.user_info;

import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ReStartEvent;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ResetPassWordModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ble.cgm.requests.AppPreferences;
import app.net.api.ApiService;
import app.sync.upload.di.ApiServiceProvider;
import app.export.excel.PreferenceStore;

import com.infinovo.china.android.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {
	
	private EditText oldpwdTxt, newPwdTxt, confirmnewpwdTxt;
	private Button saveBtn;
	public ApiService apiServices;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		
		saveBtn = (Button) findViewById(R.id.btn_save_reset_password);
		
		oldpwdTxt = (EditText) findViewById(R.id.reset_old_password);
		newPwdTxt = (EditText) findViewById(R.id.reset_new_password);
		confirmnewpwdTxt = (EditText) findViewById(R.id.reset_confirm_new_password);
		
		
		MyApplication app = (MyApplication) getApplicationContext();
		// Requires the application to be a MyApplication whose transmitterManager implements
		// ApiServiceProvider; otherwise the cast throws in onCreate.
		apiServices = ((ApiServiceProvider)app.transmitterManager).createApiService();
		
		// The touch listener returns false, so the click listener below still receives the tap.
		saveBtn.setOnTouchListener(new SubmitButtontouch());
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkNilandohther()) {
					// Blocks further taps while the request is pending; both callbacks turn the
					// button back on.
					saveBtn.setClickable(false);
					ResetPassWordModel resetPassWordModel = new ResetPassWordModel();
					// Yields an empty string when no login email is stored, and the request is
					// still sent with it.
					String email = AppPreferences.getValue(getApplicationContext(),
							"login_email", "");
					
					resetPassWordModel.setEmail(email);
					resetPassWordModel.setNewPassword(newPwdTxt.getText().toString());
					resetPassWordModel.setOldPassword(oldpwdTxt.getText().toString());
					
					String accessToken = PreferenceStore.getInstance(getApplicationContext()).getAccessToken();
					String serviceId = "15";
					String serviceVersion = "1.1.0";
					
					apiServices.resetPassword(accessToken, serviceId, serviceVersion,
							resetPassWordModel).enqueue(new Callback<RegistrationResponseModel>() {
						@Override
						public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
							// Re-enabled before any outcome is checked, so the user can retry
							// after any server answer.
							saveBtn.setClickable(true);
							if (response.isSuccessful()) {
								if (response.body() != null) {
									RegistrationResponseModel resUserInfo = response.body();
									// Only a non-null errorCode leads to any feedback. An
									// unsuccessful HTTP status, an empty body, or a code other
									// than 13, 19, 10 or 11 leaves the screen open with no
									// message.
									if (resUserInfo.getErrorCode() != null) {
										if (resUserInfo.getErrorCode() == 13) {
											// The header value replaces the stored token, so later
											// requests use the token returned by this change. If
											// the header is absent, null is stored.
											PreferenceStore.getInstance(
													getApplicationContext()).setAccessToken(response
													.raw().headers().get("X-Auth-Token"));
											
											Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
											finish();
										} else if (resUserInfo.getErrorCode() == 19) {
											Toast.makeText(getApplicationContext(), "旧密码错误", Toast.LENGTH_SHORT).show();
										} else if (resUserInfo.getErrorCode() == 10 || resUserInfo.getErrorCode() == 11) {
											Toast toast = Toast.makeText(getApplicationContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT);
											toast.show();
											// Subscribers to ReStartEvent on the default bus
											// handle the expired session; this screen itself does
											// not finish.
											EventBus.getDefault().post(new ReStartEvent());
										}
									}
								}
							}
						}
						
						@Override
						public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_fail_reset_password), Toast.LENGTH_SHORT).show();
							
							saveBtn.setClickable(true);
						}
					});
					
					
				}
			}
		});
		
	}
	
	/**
	 * Checks run in order and stop at the first failure, showing exactly one toast. The order is:
	 * old, new and confirm fields non-empty, new password accepted by
	 * AppPreferences.isValidPassword, confirm equal to new, and new different from old. Example: a
	 * valid new password typed identically in new and confirm but equal to the old one passes the
	 * first five checks and is rejected by the last.
	 */
	private boolean checkNilandohther() {
		if ("".equals(oldpwdTxt.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.old_password_empty), Toast.LENGTH_SHORT).show();
			return false;
		} else if ("".equals(newPwdTxt.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.new_password_empty), Toast.LENGTH_SHORT).show();
			return false;
		} else if ("".equals(confirmnewpwdTxt.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.confirm_new_password_empty), Toast.LENGTH_SHORT).show();
			return false;
		} else if (!AppPreferences.isValidPassword(newPwdTxt.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.error_password), Toast.LENGTH_SHORT).show();
			return false;
		} else if (!newPwdTxt.getText().toString().equals(confirmnewpwdTxt.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.new_password_inconsistent), Toast.LENGTH_SHORT).show();
			return false;
		} else if (newPwdTxt.getText().toString().equals(oldpwdTxt.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.new_password_old), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	public class SubmitButtontouch implements View.OnTouchListener {
		private SubmitButtontouch() {}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// ACTION_DOWN shows the pressed background and ACTION_UP restores the normal one;
			// other actions leave the background as it is.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				saveBtn.setBackgroundResource(R.drawable.button_rounded_green);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				saveBtn.setBackgroundResource(R.drawable.button_rounded);
			}
			
			
			return false;
		}
	}
	@Override
	public Resources getResources() {
		// Passes the Resources to AppPreferences.applyLanguage before every lookup. As a result,
		// each string this activity fetches through getResources, including the toast texts, goes
		// through that step.
		Resources resources = super.getResources();
		AppPreferences.applyLanguage(resources);
		return resources;
	}
	
	
}
