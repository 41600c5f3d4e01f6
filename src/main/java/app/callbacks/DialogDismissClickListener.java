/*
 * Closes the sensor id dialog on click, without reading or reporting any input.
 */
package app.callbacks;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {

    public final SensorIdDialog dialog;

    public DialogDismissClickListener(SensorIdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
