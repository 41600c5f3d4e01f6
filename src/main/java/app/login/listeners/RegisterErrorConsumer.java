/*
 * Error consumer for the signup RxJava chain. It logs a fixed message, prints the throwable's
 * stack trace and reveals the signup error view, the same view the response consumer shows for a
 * non-200 result.
 */
package app.login.listeners;

import melsatro.co.uk.infinivocgm.startup_fragments.SignupFragment;

import android.util.Log;
import android.view.View;

import io.reactivex.functions.Consumer;

public class RegisterErrorConsumer implements Consumer {
    public final SignupFragment signupFragment;

    public RegisterErrorConsumer(SignupFragment fragment) {
        signupFragment = fragment;
    }

    @Override
    public void accept(Object o) {
        Throwable t = (Throwable) o;
        Log.e("jdoe", "errorRegisteringPatient: " );
        t.printStackTrace();
        signupFragment.binding.errorView.setVisibility(View.VISIBLE);
    }
}
