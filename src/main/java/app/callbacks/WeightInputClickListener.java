/*
 * Saves the weight typed into the weight dialog: it parses the input, stores it on the login
 * request, saves the user details through the fragment and closes the dialog.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class WeightInputClickListener implements View.OnClickListener {

    public final MyDetailsFragment fragment;
    public final EditText input;
    public final LoginRequestResponse loginRequest;
    public final AlertDialog dialog;

    public WeightInputClickListener(MyDetailsFragment fragment, EditText input, LoginRequestResponse loginRequest, AlertDialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.loginRequest = loginRequest;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MyDetailsFragment fragment = this.fragment;
        EditText input = this.input;
        LoginRequestResponse loginRequest = this.loginRequest;
        AppCompatDialog dialog = this.dialog;
        // Only empty text and a lone "." are turned away here, and the dialog stays open. Anything
        // else, such as "5.", goes to Double.parseDouble, which gives 5.0 for that input.
        if (input.getText().toString().isEmpty() || input.getText().toString().equals(".")) {
            return;
        }
        // The same LoginRequestResponse object is changed in place before it is passed to
        // saveUserDetails.
        loginRequest.weight = Double.parseDouble(input.getText().toString());
        fragment.saveUserDetails(loginRequest);
        dialog.dismiss();
    }
}
