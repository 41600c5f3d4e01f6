/*
 * Hosts the sign-up form. Binding gathers its views, and the listener classes from app.login
 * receive the fragment itself so they can reach binding, disposables and showBetaAgreement. The
 * network gateway is created with each view. The register-then-login chain is added to
 * disposables, and onDestroyView clears them so no reply reaches a destroyed view.
 */
package melsatro.co.uk.infinivocgm.startup_fragments;

import melsatro.co.uk.infinivocgm.models.auth.RegisterUserRequestModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ble.cgm.requests.AppPreferences;
import app.login.listeners.BetaAgreementClickListener;
import app.login.listeners.FinishActivityDialogListener;
import app.login.listeners.LoginAfterRegisterFunction;
import app.login.listeners.LoginResponseConsumer;
import app.login.listeners.RegisterErrorConsumer;
import app.sync.NetworkGateway;
import app.sync.NetworkRepository;

import com.infinovo.china.android.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Screen MainActivity shows when no patient is saved: an e-mail and password form behind the beta
 * portal agreement. Signing up registers the account, logs in with the same details
 * (LoginAfterRegisterFunction) and, on HTTP 200, stores the login and goes on to the first-time-use
 * guide (LoginResponseConsumer); any failure shows the error view.
 */
public class SignupFragment extends Fragment {

    /** The views the listeners reach. */
    public static final class Binding {
        public final EditText emailInput;
        public final EditText passwordInput;
        public final CheckBox betaPortalCheckBox;
        public final TextView errorView;
        public final Button signupButton;

        /**
         * Looks up each view by id in the inflated root, so it must be built from
         * signup_fragment_layout.
         */
        Binding(View root) {
            emailInput = root.findViewById(R.id.signup_email);
            passwordInput = root.findViewById(R.id.signup_password);
            betaPortalCheckBox = root.findViewById(R.id.beta_portal_checkbox);
            errorView = root.findViewById(R.id.signup_error);
            signupButton = root.findViewById(R.id.signup_button);
        }
    }

    public Binding binding;
    public NetworkGateway apiService;
    public CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_fragment_layout, container, false);
        binding = new Binding(view);
        // Given the application context rather than the activity's.
        apiService = new NetworkRepository(requireContext().getApplicationContext());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored agreement, false when nothing has been stored, sets the box and decides below
        // whether the dialog opens at once.
        boolean agreed = AppPreferences.getBoolean(getContext(), "beta_portal_agreed", false);
        binding.betaPortalCheckBox.setChecked(agreed);
        // Ticking the box goes through the agreement dialog; declining it closes the app.
        binding.betaPortalCheckBox.setOnClickListener(v -> {
            // The click has already toggled the box. A fresh tick is undone until the dialog is
            // accepted, while unticking needs no dialog.
            if (binding.betaPortalCheckBox.isChecked()) {
                binding.betaPortalCheckBox.setChecked(false);
                showBetaAgreement();
            }
        });
        binding.signupButton.setOnClickListener(v -> signup());
        if (!agreed) {
            showBetaAgreement();
        }
    }

    public void showBetaAgreement() {
        // Not cancelable, so the back key and outside touches cannot close it; the user has to
        // choose one of the two buttons.
        new AlertDialog.Builder(requireContext())
                .setTitle("Beta portal")
                .setMessage("This is a beta version of the app. Do you agree to use it under the beta portal terms?")
                .setCancelable(false)
                .setPositiveButton("Agree", new BetaAgreementClickListener(this))
                .setNegativeButton("Decline", new FinishActivityDialogListener(this))
                .show();
    }

    @SuppressWarnings("unchecked")
    public void signup() {
        // Hidden first so that an earlier failure does not stay on screen once a valid attempt
        // starts.
        binding.errorView.setVisibility(View.GONE);
        // The email is trimmed, but the password is taken exactly as typed, spaces included.
        String email = binding.emailInput.getText().toString().trim();
        String password = binding.passwordInput.getText().toString();
        // An unticked box, an empty email or an empty password all show the same error view and
        // send nothing.
        if (!binding.betaPortalCheckBox.isChecked() || email.isEmpty() || password.isEmpty()) {
            binding.errorView.setVisibility(View.VISIBLE);
            return;
        }
        // The same model object is passed to the login step, so the login uses exactly the
        // registered details.
        RegisterUserRequestModel registerModel = new RegisterUserRequestModel(email, password);
        // Register and then login are subscribed on h.a.v.a.c, and their outcome is observed on
        // the main thread, where the consumers touch views. The subscription goes into
        // disposables.
        disposables.add(apiService.registerUser(registerModel)
                .flatMap(new LoginAfterRegisterFunction(this, registerModel))
                .subscribeOn(h.a.v.a.c)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoginResponseConsumer(this), new RegisterErrorConsumer(this)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike dispose, leaves the composite usable, so a recreated view can add new
        // requests to it.
        disposables.clear();
    }
}
