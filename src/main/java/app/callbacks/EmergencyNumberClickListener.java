/*
 * Opens a dialog for editing the emergency number. It inflates the emergency number layout, builds
 * and shows an AlertDialog styled with InfinovoDialog, and wires the save button to an
 * EmergencyNumberSaveListener. Every click builds a new dialog.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.infinovo.china.android.R;

public final class EmergencyNumberClickListener implements View.OnClickListener {

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse loginRequest;

    public EmergencyNumberClickListener(MyDetailsFragment fragment, LoginRequestResponse loginRequest) {
        this.fragment = fragment;
        this.loginRequest = loginRequest;
    }

    @Override
    public final void onClick(View view) {
        MyDetailsFragment fragment = this.fragment;
        LoginRequestResponse loginRequest = this.loginRequest;
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_emergency_number_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(fragment.getContext(), R.style.InfinovoDialog).setView(dialogView).create();
        dialog.show();
        // The text field itself is passed on, not its current text, so the save listener reads
        // whatever the user has typed at the moment save is pressed.
        EditText numberField = dialogView.findViewById(R.id.dialog_emergency_value);
        dialogView.findViewById(R.id.save_button).setOnClickListener(new EmergencyNumberSaveListener(fragment, loginRequest, numberField, dialog));
    }
}
