/*
 * Password-reset screen. It checks the typed email and sends a reset request through
 * NetworkRepository, showing a progress bar while the request is out. On success it shows a dialog
 * whose OK button runs PopBackStackDialogListener, and on failure it shows a toast. The gateway is
 * created in onViewCreated, and the request subscription is kept in disposables. onDestroy clears
 * both, so a reply that arrives after the fragment is gone does not reach its views.
 */
package melsatro.co.uk.infinivocgm.startup_fragments;

import melsatro.co.uk.infinivocgm.models.auth.ResetPassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.login.listeners.PopBackStackDialogListener;
import app.sync.NetworkGateway;
import app.sync.NetworkRepository;

import com.infinovo.china.android.R;

public class ForgotPasswordFragment extends Fragment {


    public EditText emailField;
    public Button sendCodeButton;
    public ProgressBar progressBar;
    public NetworkGateway resetPasswordService;

    /**
     * Holds the reset request's subscription so onDestroy can drop it. clear, unlike dispose,
     * leaves the container usable for later additions.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forgot_password_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetPasswordService.clearSubscriptions();
        disposables.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        this.emailField = view.findViewById(R.id.forgot_pass_email);
        this.sendCodeButton = view.findViewById(R.id.forgot_password_send_code_button);
        this.progressBar = view.findViewById(R.id.forgot_pass_p1);
        this.resetPasswordService = new NetworkRepository(getContext() );

        sendCodeButton.setOnClickListener(v -> {
            Editable email = emailField.getText();
            boolean valid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
            if (!valid) {
              emailField.setError(getString(R.string.invalid_email_address));
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // The request is built from the field's text read again at click time. Its
                // subscription is added to disposables so leaving the screen releases it.
                disposables.add(resetPasswordService.requestPasswordReset(new ResetPassword.ResetPasswordEmail(emailField.getText().toString()))
                        .s(h.a.v.a.c)
                        .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .q(res -> {
                            // The progress bar is hidden in both outcome branches, so it never
                            // stays visible after a reply.
                            progressBar.setVisibility(View.GONE);
                            e.b.c.j_2.a builder = new e.b.c.j_2.a(getContext());
                            builder.a(R.string.reset_password_success);
                            // The dialog's OK button runs PopBackStackDialogListener with this
                            // fragment.
                            builder.setPositiveButton(R.string.ok, new PopBackStackDialogListener(this)).e();

                        }, error -> {
                            error.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            // A failed reset shows the registration_error string, not a
                            // reset-specific message.
                            Toast.makeText(getContext(), R.string.registration_error, Toast.LENGTH_SHORT).show();
                        }, h.a.s.b.a.c_4, h.a.s.b.a.d));
            }
        });
    }
}
