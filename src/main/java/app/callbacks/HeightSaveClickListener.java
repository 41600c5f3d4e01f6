/*
 * Save action of a height dialog on the details screen. It reads the typed height, writes it into
 * the given LoginRequestResponse, passes that object to the fragment's saveHeight and then closes
 * the dialog. The request object is changed in place, so any other holder of that reference sees
 * the new height.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MyDetailsFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;

import android.view.View;
import android.widget.EditText;

public final class HeightSaveClickListener implements View.OnClickListener {
    public final MyDetailsFragment fragment;
    public final EditText heightInput;
    public final LoginRequestResponse request;
    public final e.b.c.j_2 dialog;

    public HeightSaveClickListener(MyDetailsFragment fragment, EditText editText, LoginRequestResponse loginRequestResponse, e.b.c.j_2 bottomSheetDialog) {
        this.fragment = fragment;
        this.heightInput = editText;
        this.request = loginRequestResponse;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        MyDetailsFragment fragment = this.fragment;
        EditText editText = this.heightInput;
        LoginRequestResponse loginRequestResponse = this.request;
        androidx.appcompat.app.AppCompatDialog bottomSheetDialog = this.dialog;
        // Empty input and a lone "." leave the dialog open and the request unchanged.
        if (!editText.getText().toString().isEmpty() && !editText.getText().toString().equals(".")) {
            // Parsed as a double and then truncated, as the field takes decimals: "172.5" saves
            // 172.
            loginRequestResponse.height = (int) Double.parseDouble(editText.getText().toString());

            LoginRequestResponse request = loginRequestResponse;
            // saveHeight runs before dismiss, so the dialog closes only after the save call
            // returns. Text such as "1.2.3" passes the guard above but makes parseDouble throw,
            // and "0.9" is saved as 0.
            fragment.saveHeight(request);
            bottomSheetDialog.dismiss();
        }
    }
}
