/*
 * Opens a weight-entry dialog and gives its save button a WeightInputClickListener that holds the
 * value field, the shared request and the dialog; this listener itself reads no input.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.EditText;

import com.infinovo.china.android.R;

public final class WeightClickListener implements View.OnClickListener {
    public WeightClickListener(MyDetailsFragment fragment, LoginRequestResponse request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void onClick(View it) {
        // Each click inflates a new layout and builds a new dialog, so fields from earlier dialogs
        // are never reused.
        View view = fragment.getLayoutInflater().inflate(R.layout.dialog_weight_layout, null);
        e.b.c.j_2 dialog = new e.b.c.j_2.a(fragment.getContext(), R.style.InfinovoDialog)
                .setView(view)
                .create();
        dialog.show();
        EditText valueField =
                view.findViewById(R.id.dialog_weight_value);
        view.findViewById(R.id.save_button).setOnClickListener(
                new WeightInputClickListener(fragment, valueField, request, dialog)
        );
    }

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse request;
}
