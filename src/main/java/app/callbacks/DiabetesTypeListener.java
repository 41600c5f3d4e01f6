package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import com.infinovo.china.android.R;

import java.util.Objects;

/**
 * Saves the diabetes type picked in the spinner dialog and then closes that dialog.
 */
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
        MyDetailsFragment this$0 = this.fragment;
        LoginRequestResponse request = this.request;
        Spinner spinner = this.spinner;
        e.b.c.s dialog = this.dialog;
        Objects.requireNonNull(this$0);
        // Only the first entry of diabetes_type (case-insensitive) maps to 1; every other choice
        // maps to 2. The spinner must hold String items and have a selection.
        request.diabetesType = ((String) spinner.getSelectedItem()).equalsIgnoreCase(this$0.getResources().getStringArray(R.array.diabetes_type)[0]) ?
                1 : 2;
        this$0.updateDetails(request);
        dialog.dismiss();
    }

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse request;
    public final AppCompatSpinner spinner;
    public final e.b.c.j_2 dialog;
}
