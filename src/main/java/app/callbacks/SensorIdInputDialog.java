/*
 * Dialog that edits the stored sensor id. On creation it loads the saved value into the field. On
 * save it rejects empty input with a toast, otherwise stores the value under the same key, shows
 * it in the caller's TextView and closes.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

public class SensorIdInputDialog extends Dialog {
    public SensorIdInputDialog(Context context, final TextView sensorIdView) {
        super(context, R.style.InfinovoDialog);
        setContentView(R.layout.sensorid_dialog_layout);
        final EditText input = findViewById(R.id.sensor_id_dialog_value);
        findViewById(R.id.save_sensor_id_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = input.getText().toString();
                // TextUtils.isEmpty rejects only empty text, so a value made of spaces is stored
                // as typed.
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(getContext(), R.string.invalid_value, Toast.LENGTH_SHORT).show();
                    return;
                }
                String key = "sensor_id__key";
                AppPreferences.putString(getContext(), key, value);
                sensorIdView.setText(value);
                dismiss();
            }
        });
        // The saved value is read after the listener is attached; when no value is stored, the
        // field is set to an empty string.
        String sensorId = AppPreferences.getString(getContext(), "sensor_id__key", "");
        input.setText(sensorId);
    }
}
