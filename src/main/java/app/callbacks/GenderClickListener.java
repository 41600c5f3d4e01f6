/*
 * Opens a spinner dialog for picking from the genders array and gives its save button a
 * SaveGenderListener. That listener shares this fragment, request, spinner and dialog, so the
 * chosen value lands on the same request object this listener was built with.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.infinovo.china.android.R;

public final class GenderClickListener implements View.OnClickListener {
    public GenderClickListener(MyDetailsFragment fragment, LoginRequestResponse request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void onClick(View it) {
        View view = fragment.getLayoutInflater().inflate(R.layout.dialog_spinner_layout, null);
        e.b.c.j_2 dialog = new e.b.c.j_2.a(fragment.getContext(), R.style.InfinovoDialog)
                .setView(view)
                .create();
        dialog.show();
        AppCompatSpinner spinner = view.findViewById(R.id.event_type);
        // Each click builds a fresh dialog, spinner adapter and save listener; nothing is reused
        // between clicks.
        spinner.setAdapter(new ArrayAdapter(
                fragment.getContext(),
                android.R.layout.simple_spinner_item,
                fragment.getResources().getStringArray(R.array.genders)
        ));
        view.findViewById(R.id.save_button).setOnClickListener(
                new SaveGenderListener(fragment, request, spinner, dialog)
        );
    }

    public final MyDetailsFragment fragment;
    public final LoginRequestResponse request;
}
