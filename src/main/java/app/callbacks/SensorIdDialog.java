/*
 * Dialog for entering a sensor id of at most four characters. The save button hands the dialog and
 * its text field to DialogConfirmClickListener, and cancel goes to DialogDismissClickListener.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.infinovo.china.android.R;

public class SensorIdDialog extends Dialog {

    public interface SensorIdListener{
        void onSensorIdSet(String sensorId);
    }

    /**
     * Set by the caller after construction, since the constructor does not take a listener.
     */
    public SensorIdListener listener;

    public SensorIdDialog(Context context) {
        super(context, R.style.InfinovoDialog);
        setContentView(R.layout.sensor_add_pin_dialog_layout);
        EditText editText = findViewById(R.id.sensor_id_dialog_value);
        InputFilter caps = new InputFilter.AllCaps();
        InputFilter length = new InputFilter.LengthFilter(4);
        // Filters run in array order, so text is upper-cased and then cut to four characters, e.g.
        // typing "ab12c" keeps "AB12".
        editText.setFilters(new InputFilter[]{caps, length});
        findViewById(R.id.save_sensor_id_button).setOnClickListener(new DialogConfirmClickListener(this, editText));
        findViewById(R.id.cancel_sensor_id_button).setOnClickListener(new DialogDismissClickListener(this));
    }

}
