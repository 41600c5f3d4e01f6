/*
 * Confirm handler for the sensor id dialog: it checks the typed text, passes it to the dialog's
 * listener and closes the dialog.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.infinovo.china.android.R;

public class DialogConfirmClickListener implements View.OnClickListener {

    public final SensorIdDialog dialog;
    public final EditText textField;

    public DialogConfirmClickListener(SensorIdDialog dialog, EditText textField) {
        this.dialog = dialog;
        this.textField = textField;
    }

    @Override
    public void onClick(View view) {
        String inputText = this.textField.getText().toString();
        // TextUtils.isEmpty rejects null and "" but not whitespace, so " " is passed on. On
        // rejection the dialog stays open for another try.
        if (TextUtils.isEmpty(inputText)) {
            Toast.makeText(dialog.getContext(), R.string.invalid_value, Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener is optional; without one the text is dropped, but the dialog still closes.
        if (dialog.listener != null) {
            dialog.listener.onSensorIdSet(inputText);
        }

        dialog.dismiss();
    }
}
