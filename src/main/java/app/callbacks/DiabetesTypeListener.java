/*
 * Saves the diabetes type chosen in a spinner dialog: on click, the selection becomes a number on
 * the shared request object, the request is passed to MyDetailsFragment.updateDetails, and the
 * dialog is closed.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import com.infinovo.china.android.R;

import java.util.Objects;

public final class DiabetesTypeListener implements View.OnClickListener {
    public DiabetesTypeListener(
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
        // Only a case-insensitive match with the first diabetes_type entry gives 1; every other
        // selection gives 2, and a null selection throws NullPointerException.
        request.diabetesType = ((String) spinner.getSelectedItem()).equalsIgnoreCase(fragment.getResources().getStringArray(R.array.diabetes_type)[0]) ?
                1 : 2;
        fragment.updateDetails(request);
        dialog.dismiss();
    }

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse request;
    public final AppCompatSpinner spinner;
    public final e.b.c.j_2 dialog;
}
