/*
 * Feedback form: the user picks one of three categories, types up to 500 characters, and submits
 * them with the stored access token and patient id. The three flags act as a single choice:
 * tapping the selected category clears it, and tapping another switches to it. feedbackType
 * mirrors the choice as "1", "2", "3" or "" for none. A text watcher keeps the character counter
 * and the 500-character cap, and submission is refused until both a category and text are present.
 * An errorCode of 8 closes the screen; any other code or a failure shows a toast.
 */
package melsatro.co.uk.infinivocgm.new_gn1.user_info;

import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.model.FeedBackModel;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ble.cgm.requests.AppPreferences;
import app.net.api.ApiService;
import app.sync.upload.di.ApiServiceProvider;
import app.export.excel.PreferenceStore;

import com.infinovo.china.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionActivity extends AppCompatActivity implements View.OnClickListener {
	private Button dysfuncBtn, optSuggestbtn, ohterBackBtn, savebtn;
	private TextView contentTxt, remainContentNumTxt;
	/**
	 * Each flag is 1 while its category is selected, and onClick keeps at most one of them at 1.
	 */
	private int dysFlg = 0, optsugFlg = 0, ohterbkFlg = 0;
	/**
	 * Empty means no category is selected, which checkContent rejects.
	 */
	private String feedbackType = "";
	public ApiService apiServices;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);

		
		dysfuncBtn = (Button) findViewById(R.id.dys_function_btn);
		optSuggestbtn = (Button) findViewById(R.id.optimization_suggest_btn);
		ohterBackBtn = (Button) findViewById(R.id.ohter_feedback_btn);
		
		contentTxt = (TextView) findViewById(R.id.suggetion_content_text);
		savebtn = (Button) findViewById(R.id.btn_submit_suggestion);
		remainContentNumTxt = (TextView) findViewById(R.id.remain_content_num);
		
		dysfuncBtn.setOnClickListener(this);
		optSuggestbtn.setOnClickListener(this);
		ohterBackBtn.setOnClickListener(this);
		savebtn.setOnClickListener(this);
		
		
		MyApplication app = (MyApplication) getApplicationContext();
		apiServices = ((ApiServiceProvider) app.transmitterManager).createApiService();
		
		
		savebtn.setOnTouchListener(new SubmitButtontouch());
		
		contentTxt.addTextChangedListener(new TextWatcher() {
			// Set in onTextChanged, which runs before afterTextChanged for the same edit, so
			// afterTextChanged sees the new length.
			private CharSequence tmp;
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tmp = s;
				if (tmp.length() != 0) {
					// Above 500 the counter is left as it was, because afterTextChanged trims the
					// text back and the next pass updates it.
					if (tmp.length() <= 500) {
						remainContentNumTxt.setText(tmp.length() + "/500");
					}
					
				} else {
					// An empty field clears the counter instead of showing 0/500.
					remainContentNumTxt.setText("");
				}

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 500 characters and the cursor at the end, typing one more gives
                // length 501. delete(500, 501) then removes the character just before the cursor.
                // setText runs the watcher again with length 500, which is not above the limit, so
                // this branch is not entered again.
                if (tmp.length() > 500) {
					s.delete(contentTxt.getSelectionStart() - 1,
							contentTxt.getSelectionEnd());
					contentTxt.setText(s);
					
				}
			}
		});
		
	}
	
	private boolean checkContent() {
		// The category is checked first, so with neither a category nor text only the category
		// toast appears.
		if (feedbackType.equals("")) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.suggest_upload_check_feedtype), Toast.LENGTH_SHORT).show();
			return false;
		} else if (contentTxt.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.suggest_upload_check_feedcontent), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private void saveSuggestionToserver() {
		// Nothing is sent when validation fails; the toast from checkContent is the only feedback.
		if (checkContent()) {
			FeedBackModel feedBackModel = new FeedBackModel();
			feedBackModel.setType(feedbackType);
			feedBackModel.setDetail(contentTxt.getText().toString());
			
			String accessToken = PreferenceStore.getInstance(getApplicationContext()).getAccessToken();
			// Both values are read from PreferenceStore, where registration stores them. The
			// patient id is passed as its own argument, separate from the feedback body.
			String patientId = PreferenceStore.getInstance(getApplicationContext()).getPatientId();
			String serviceId = "15";
			String serviceVersion = "1.1.0";
			apiServices.submitFeedback(accessToken, serviceId, serviceVersion,
					patientId, feedBackModel).enqueue(new Callback<RegistrationResponseModel>() {

				@Override
				public void onResponse(Call<RegistrationResponseModel> call,
									   Response<RegistrationResponseModel> response) {
					if (response.isSuccessful()) {
						if (response.body() != null) {
							RegistrationResponseModel resResult = response.body();
							// A null errorCode, an empty body or an unsuccessful HTTP status shows
							// nothing. A present code means success when it is 8 and failure for
							// any other value.
							if (resResult.getErrorCode() != null) {
								if (resResult.getErrorCode() == 8) {
									Toast.makeText(getApplicationContext(),
											getResources().getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(getApplicationContext(),
											getResources().getString(R.string.send_fail_reset_password), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				
				@Override
				public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.send_fail_reset_password), Toast.LENGTH_SHORT).show();
				}
			});
			
		}
	}
	
	/**
	 * Redraws all three buttons from the flags: a selected one gets the white box and txtColor2
	 * text, and the others get the grey box and dark grey text. Calling it after every flag change
	 * keeps the buttons in step with the selection.
	 */
	private void setButtonStyles() {
		if (dysFlg == 1) {
			dysfuncBtn.setBackgroundResource(R.drawable.box_rounded_white);
			dysfuncBtn.setTextColor(getResources().getColor(R.color.txtColor2));
		} else {
			dysfuncBtn.setBackgroundResource(R.drawable.box_rounded_grey);
			dysfuncBtn.setTextColor(getResources().getColor(R.color.color_dark_grey));
		}
		
		if (optsugFlg == 1) {
			optSuggestbtn.setBackgroundResource(R.drawable.box_rounded_white);
			optSuggestbtn.setTextColor(getResources().getColor(R.color.txtColor2));
		} else {
			optSuggestbtn.setBackgroundResource(R.drawable.box_rounded_grey);
			optSuggestbtn.setTextColor(getResources().getColor(R.color.color_dark_grey));
		}
		
		if (ohterbkFlg == 1) {
			ohterBackBtn.setBackgroundResource(R.drawable.box_rounded_white);
			ohterBackBtn.setTextColor(getResources().getColor(R.color.txtColor2));
		} else {
			ohterBackBtn.setBackgroundResource(R.drawable.box_rounded_grey);
			ohterBackBtn.setTextColor(getResources().getColor(R.color.color_dark_grey));
		}
		
		
	}
	
	@Override
	public Resources getResources() {
		// Every lookup goes through AppPreferences.applyLanguage first, as on the password screen,
		// so the toast and colour resources here pass through it as well.
		Resources resources = super.getResources();
		AppPreferences.applyLanguage(resources);
		return resources;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Submit goes straight to saveSuggestionToserver, which validates before sending.
			case R.id.btn_submit_suggestion:
				saveSuggestionToserver();
			
				break;
			case R.id.dys_function_btn:
				// Selecting a category clears the other two flags, and tapping the selected one
				// again deselects it and empties feedbackType. Example: tapping this button and
				// then the optimization button leaves optsugFlg 1, dysFlg 0 and feedbackType "2".
				if (dysFlg == 0) {
					dysFlg = 1;
					optsugFlg = 0;
					ohterbkFlg = 0;
					
					//CONVERT THE PROBLEMTYPE TO A STANDERD NAME-
					feedbackType = "1";
				} else {
					dysFlg = 0;
					feedbackType = "";
				}
				setButtonStyles();
				break;
			
			case R.id.optimization_suggest_btn:
				// Same toggle as the first category, mapping the selection to type "2".
				if (optsugFlg == 0) {
					optsugFlg = 1;
					dysFlg = 0;
					ohterbkFlg = 0;
					
					//CONVERT THE PROBLEMTYPE TO A STANDERD NAME-
					feedbackType = "2";
				} else {
					optsugFlg = 0;
					feedbackType = "";
				}
				setButtonStyles();
				break;
			
			case R.id.ohter_feedback_btn:
				// Same toggle again, mapping the selection to type "3".
				if (ohterbkFlg == 0) {
					ohterbkFlg = 1;
					dysFlg = 0;
					optsugFlg = 0;
					
					//CONVERT THE PROBLEMTYPE TO A STANDERD NAME-
					feedbackType = "3";
				} else {
					ohterbkFlg = 0;
					feedbackType = "";
				}
				setButtonStyles();
				break;
		}
	}
	
	
	public class SubmitButtontouch implements View.OnTouchListener {
		private SubmitButtontouch() {}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				savebtn.setBackgroundResource(R.drawable.button_rounded_green);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				savebtn.setBackgroundResource(R.drawable.button_rounded);
			}
			
			// Returning false leaves the event unconsumed, so onClick still runs and submission
			// happens after the press.
			return false;
		}
	}
}
