/*
 * Save handler for the gender spinner dialog: it writes the selected entry's text to the shared
 * request's gender, passes the request to MyDetailsFragment.updateDetails, and then closes the
 * dialog.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.Objects;

public final class SaveGenderListener implements View.OnClickListener {
    public SaveGenderListener(
            MyDetailsFragment fragment,
            LoginRequestResponse request,
            AppCompatSpinner spinner,
            e.b.c.j_2 dialog) {
        this.fragment = fragment;
        this.request = request;
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        Objects.requireNonNull(fragment);
        // The display string itself is stored with no mapping to a code; a non-String item throws
        // ClassCastException.
        request.gender = (String) spinner.getSelectedItem();
        fragment.updateDetails(request);
        dialog.dismiss();
    }

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse request;
    public final AppCompatSpinner spinner;
    public final e.b.c.j_2 dialog;
}
