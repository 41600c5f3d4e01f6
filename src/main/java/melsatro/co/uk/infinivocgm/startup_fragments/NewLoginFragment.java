/*
 * Builds the login screen: onCreateView inflates the login layout under the StartupStyle theme,
 * checks that each required child view exists and wraps them all in a SearchFormBinding.
 * onActivityCreated, which runs after the view exists, then gets the activity-scoped
 * MainViewModel, prepares a progress dialog and a 60-second resend timer, and hands this fragment
 * to the click and mode listeners. Those listeners receive the fragment itself, so its public
 * fields such as binding, repository, progressDialog and resendTimer are open to them. Teardown is
 * split: onDestroyView cancels the timer, while onDestroy clears subscriptions and dismisses the
 * dialog.
 */
package melsatro.co.uk.infinivocgm.startup_fragments;

import melsatro.co.uk.infinivocgm.UserTratyActivity;
import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ble.cgm.requests.AppPreferences;
import app.login.listeners.ForgotPasswordClickListener;
import app.login.listeners.LoginClickListener;
import app.login.listeners.LoginModeCheckedListener;
import app.login.listeners.OpenForgotPasswordClickListener;
import app.login.listeners.OpenRegistrationClickListener;
import app.login.listeners.SendSmsCodeClickListener;
import app.net.api.ApiService;
import app.sync.upload.di.ApiServiceProvider;
import app.ui.binding.SearchFormBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.infinovo.china.android.R;

import io.reactivex.disposables.CompositeDisposable;

public class NewLoginFragment extends Fragment {
    /**
     * Obtained through the activity's ViewModelProvider, so the instance is shared with anything
     * else scoped to the same activity rather than owned by this fragment.
     */
    public MainViewModel viewModel;
    /**
     * Built with the activity as its context; onDestroy dismisses it and drops the reference so
     * the activity is not held after the fragment goes away.
     */
    public ProgressDialog progressDialog;
    public SearchFormBinding binding;
    /**
     * Assigned in onCreateView, before onActivityCreated attaches any listener, so it is already
     * set whenever a listener runs.
     */
    public ApiService repository;
    /**
     * Cleared, not disposed, in onDestroy: clear() disposes every held subscription but leaves the
     * container able to accept new ones.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created but not started in onActivityCreated. It is set to null in onDestroyView, so any
     * code that uses it after the view is gone must check for null first.
     */
    public ResendCountdownTimer resendTimer;

    public int resendAttempts = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing the activity as owner scopes the ViewModel to the host activity; the same
        // instance comes back on each call while that activity lives.
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        // Cancelable lets the Back button close the dialog; otherwise dismissProgressDialog or
        // onDestroy closes it.
        progressDialog.setCancelable(true);
        // Total 60 * 1000 ms with a 1000 ms interval, so once started the send-code label counts
        // down for about a minute, one update per second.
        resendTimer = new ResendCountdownTimer(60 * 1000, 1000);
        // binding is already set at this point because onCreateView runs before onActivityCreated;
        // wiring the listeners any earlier would meet a null binding.
        binding.sendCodeView.setOnClickListener(new SendSmsCodeClickListener(this));
        binding.registrationView.setOnClickListener(new OpenRegistrationClickListener(this));
        // A View keeps only one click listener, so the ForgotPasswordClickListener set a few lines
        // below replaces this one and is the listener in effect.
        binding.forgotPasswordView.setOnClickListener(new OpenForgotPasswordClickListener(this));
        binding.loginButton.setOnClickListener(new LoginClickListener(this));
        binding.loginModeGroup.setOnCheckedChangeListener(new LoginModeCheckedListener(this));
        binding.forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));
        binding.userTreatyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the user agreement screen as a new activity on top of the host activity.
                Intent intent=new Intent(getActivity(), UserTratyActivity.class);
             startActivity(intent);

            }
        });
        binding.userTreatyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both branches store isChecked under is_agree_treaty, so the preference mirrors
                // the box. It is written only when the state changes, so the box's starting state
                // is never saved by itself.
                if  (isChecked) {
                    AppPreferences.putBoolean(getActivity(),"is_agree_treaty",true);
                }else {

                    AppPreferences.putBoolean(getActivity(),"is_agree_treaty",false);

                }


            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cloned inflater makes views in this layout resolve their attributes from
        // StartupStyle layered over the activity's theme.
        FragmentActivity context = getActivity();
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.StartupStyle);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // transmitterManager must implement ApiServiceProvider, or the cast throws
        // ClassCastException. A fresh ApiService is created each time the view is created.
        repository = ((ApiServiceProvider) MyApplication.instance.transmitterManager).createApiService();

        // Inflated with no parent, so the root gets no layout params from the container; the
        // fragment manager attaches the returned view itself.
        View view = localInflater.inflate(R.layout.new_login_fragment_layout, null, false);
        // i always holds the ID currently being checked. When a check fails, control falls out of
        // the nesting to the throw at the end with i naming the first missing view. Example: if
        // rb_message is absent, every earlier check passes, i was just set to R.id.rb_message, and
        // the message shows that resource's name.
        int i = R.id.appCompatImageView;
        AppCompatImageView appCompatImageView = view.findViewById(R.id.appCompatImageView);
        if (appCompatImageView != null) {
            i = R.id.appCompatImageView2;
            AppCompatImageView appCompatImageView2 = view.findViewById(R.id.appCompatImageView2);
            if (appCompatImageView2 != null) {
                i = R.id.appCompatTextView;
                MaterialTextView appCompatTextView = view.findViewById(R.id.appCompatTextView);
                if (appCompatTextView != null) {
                    i = R.id.appCompatTextView2;
                    MaterialTextView appCompatTextView2 = view.findViewById(R.id.appCompatTextView2);
                    if (appCompatTextView2 != null) {
                        i = R.id.btn_login;
                        AppCompatButton appCompatButton = view.findViewById(R.id.btn_login);
                        if (appCompatButton != null) {
                            i = R.id.edt_confirm_email;
                            TextInputEditText textInputEditText = view.findViewById(R.id.edt_confirm_email);
                            if (textInputEditText != null) {
                                i = R.id.edt_email;
                                TextInputEditText textInputEditText2 = view.findViewById(R.id.edt_email);
                                if (textInputEditText2 != null) {
                                    i = R.id.edt_email_address;
                                    TextInputEditText textInputEditText3 = view.findViewById(R.id.edt_email_address);
                                    if (textInputEditText3 != null) {
                                        i = R.id.edt_layout_confirm_email;
                                        TextInputLayout textInputLayout = view.findViewById(R.id.edt_layout_confirm_email);
                                        if (textInputLayout != null) {
                                            i = R.id.edt_layout_email;
                                            TextInputLayout textInputLayout2 = view.findViewById(R.id.edt_layout_email);
                                            if (textInputLayout2 != null) {
                                                i = R.id.edt_layout_email_address;
                                                TextInputLayout textInputLayout3 = view.findViewById(R.id.edt_layout_email_address);
                                                if (textInputLayout3 != null) {
                                                    i = R.id.edt_layout_password;
                                                    TextInputLayout textInputLayout4 = view.findViewById(R.id.edt_layout_password);
                                                    if (textInputLayout4 != null) {
                                                        i = R.id.edt_password_password;
                                                        TextInputEditText textInputEditText4 = view.findViewById(R.id.edt_password_password);
                                                        if (textInputEditText4 != null) {
                                                            i = R.id.iv_bottom;
                                                            ImageView imageView = view.findViewById(R.id.iv_bottom);
                                                            if (imageView != null) {
                                                                i = com.luck.picture.lib.R.id.layout;
                                                                // This ID comes from the com.luck.picture.lib R
                                                                // class, so the layout's view must carry that ID for
                                                                // the check to pass.
                                                                ConstraintLayout constraintLayout = view.findViewById(com.luck.picture.lib.R.id.layout);
                                                                if (constraintLayout != null) {
                                                                    i = R.id.layout1;
                                                                    ConstraintLayout constraintLayout2 = view.findViewById(R.id.layout1);
                                                                    if (constraintLayout2 != null) {
                                                                        i = R.id.layout2;
                                                                        ConstraintLayout constraintLayout3 = view.findViewById(R.id.layout2);
                                                                        if (constraintLayout3 != null) {
                                                                            i = R.id.rb_account;
                                                                            RadioButton radioButton = view.findViewById(R.id.rb_account);
                                                                            if (radioButton != null) {
                                                                                i = R.id.rb_message;
                                                                                RadioButton radioButton2 = view.findViewById(R.id.rb_message);
                                                                                if (radioButton2 != null) {
                                                                                    i = R.id.regist_send_verification_code_lable;
                                                                                    TextView textView = view.findViewById(R.id.regist_send_verification_code_lable);
                                                                                    if (textView != null) {
                                                                                        i = R.id.rg_select;
                                                                                        RadioGroup radioGroup = view.findViewById(R.id.rg_select);
                                                                                        if (radioGroup != null) {
                                                                                            i = R.id.scroll;
                                                                                            ScrollView scrollView = view.findViewById(R.id.scroll);
                                                                                            if (scrollView != null) {
                                                                                                i = R.id.txt_registration;
                                                                                                MaterialTextView materialTextView = view.findViewById(R.id.txt_registration);
                                                                                                if (materialTextView != null) {

                                                                                                    i = R.id.user_treaty_checkbox;
                                                                                                    AppCompatCheckBox  appCompatCheckBox = view.findViewById(R.id.user_treaty_checkbox);
                                                                                                    if (appCompatCheckBox != null) {
                                                                                                        i = R.id.user_treaty_hint;
                                                                                                        MaterialTextView  materialTextView2 = view.findViewById(R.id.user_treaty_hint);
                                                                                                        if (materialTextView2 != null) {
                                                                                                            i = R.id.user_treaty_lable ;
                                                                                                            MaterialTextView  materialTextView3 = view.findViewById(R.id.user_treaty_lable);
                                                                                                            if (materialTextView3 != null) {

                                                                                                                    // The cast requires the layout's root element to be
                                                                                                                    // a RelativeLayout; otherwise it throws
                                                                                                                    // ClassCastException.
                                                                                                                    RelativeLayout rootLayout = (RelativeLayout) view;
                                                                                                                    // The argument order must match the
                                                                                                                    // SearchFormBinding constructor. Several arguments
                                                                                                                    // share a type, so a swapped pair still compiles but
                                                                                                                    // binds the wrong views.
                                                                                                                    binding = new SearchFormBinding(rootLayout, appCompatImageView, appCompatImageView2, appCompatTextView, appCompatTextView2, appCompatButton, textInputEditText, textInputEditText2, textInputEditText3, textInputLayout, textInputLayout2, textInputLayout3, textInputLayout4, textInputEditText4, imageView, constraintLayout, constraintLayout2, constraintLayout3, radioButton, radioButton2, textView, radioGroup, scrollView, materialTextView,appCompatCheckBox,materialTextView2,materialTextView3);
                                                                                                                    return rootLayout;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one findViewById returned null; getResourceName turns the stored ID
        // into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Skips dismiss while the host activity is finishing, when its window may already be going
     * away. It does nothing after onDestroy has set the dialog to null.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription still held, so none of them delivers a result to this
        // fragment after it is destroyed.
        disposables.clear();

        // Dismiss and release progressDialog to avoid leaking the context
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The timer's callbacks write to binding views and call getResources(). Cancelling here
        // stops ticks from touching a destroyed view hierarchy. The null check covers a timer that
        // was never created or was already released.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Non-static inner class, so each callback reaches the fragment's binding and resources.
     * getResources() needs the fragment attached, and the cancel in onDestroyView keeps callbacks
     * from running after the view is torn down.
     */
    public class ResendCountdownTimer extends CountDownTimer {
        public ResendCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability and colors are set again on every tick rather than once at start, so
            // the disabled look is in place from the first tick until onFinish.
            binding.sendCodeView.setClickable(false);
            binding.sendCodeView.setTextColor(getResources().getColor(R.color.chart_bg_indicator));
            binding.sendCodeView.setBackgroundColor(getResources().getColor(R.color.color_back_gray));

            // Integer division drops the fraction: 59400 ms left becomes 59 followed by the
            // second_unit string, so the label counts down in whole seconds.
            binding.sendCodeView.setText((millisUntilFinished / 1000) + getResources().getString(R.string.second_unit));
        }

        @Override
        public void onFinish() {
            // Restores the resend label and the clickable, white-on-button-background state that
            // onTick replaced, so a new code can be requested.
            binding.sendCodeView.setText(getResources().getString(R.string.resend_code_email));
            binding.sendCodeView.setClickable(true);
            binding.sendCodeView.setTextColor(getResources().getColor(R.color.white));
            binding.sendCodeView.setBackgroundColor(getResources().getColor(R.color.buttonBackgroud));

        }
    }

}
