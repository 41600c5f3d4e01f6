/*
 * Opens the diabetes type picker when clicked. It inflates the spinner dialog layout, wraps it in
 * a dialog styled with InfinovoDialog, shows it, and sets its title. The spinner is filled from
 * the diabetes_type string array. The save button is handed to a DiabetesTypeListener that
 * receives the fragment, the login request, the spinner and the dialog, so the choice is read only
 * when save is pressed. Every click builds a new dialog.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.infinovo.china.android.R;

public final class DiabetesTypeClickListener implements View.OnClickListener {

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse loginRequest;

    public DiabetesTypeClickListener(MyDetailsFragment fragment, LoginRequestResponse loginRequest) {
        this.fragment = fragment;
        this.loginRequest = loginRequest;
    }

    @Override
    public final void onClick(View view) {
        MyDetailsFragment fragment = this.fragment;
        LoginRequestResponse loginRequest = this.loginRequest;
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_spinner_layout, null);
        e.b.c.j_2 dialog = new e.b.c.j_2.a(fragment.getContext(), R.style.InfinovoDialog).setView(dialogView).create();
        dialog.show();
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.set_your_diabetes_type);
        AppCompatSpinner spinner = dialogView.findViewById(R.id.event_type);
        spinner.setAdapter(new ArrayAdapter(fragment.getContext(), android.R.layout.simple_spinner_item, fragment.getResources().getStringArray(R.array.diabetes_type)));
        dialogView.findViewById(R.id.save_button).setOnClickListener(new DiabetesTypeListener(fragment, loginRequest, spinner, dialog));
    }
}
