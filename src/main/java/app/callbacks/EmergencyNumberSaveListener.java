/*
 * Saves the emergency number typed into the dialog: it copies the field's text onto the login
 * request, asks the fragment to save the user details and closes the dialog.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class EmergencyNumberSaveListener implements View.OnClickListener {

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse loginRequest;
    public final EditText numberField;
    public final AlertDialog dialog;

    public EmergencyNumberSaveListener(MyDetailsFragment fragment, LoginRequestResponse loginRequest, EditText numberField, AlertDialog dialog) {
        this.fragment = fragment;
        this.loginRequest = loginRequest;
        this.numberField = numberField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MyDetailsFragment fragment = this.fragment;
        LoginRequestResponse loginRequest = this.loginRequest;
        EditText numberField = this.numberField;
        AppCompatDialog dialog = this.dialog;
        // The text is stored exactly as entered with no check, so empty input clears the number.
        // The passed LoginRequestResponse object is changed in place before it is handed to
        // saveUserDetails.
        loginRequest.emergencyNumber = numberField.getText().toString();
        fragment.saveUserDetails(loginRequest);
        // The dialog is dismissed right after saveUserDetails returns.
        dialog.dismiss();
    }
}
