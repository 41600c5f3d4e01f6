/*
 * Rx consumer for a pairing result. When the name field is filled and a transmitter ID was stored
 * before, it saves into preferences the new transmitter ID, the MAC address, the paired flag, and
 * copies of the typed ID and PIN. The status record's enabled flag then picks the destination,
 * home or the sensor ID screen, with need_judge_page set to 1 or 2 to match. Finally it closes any
 * pair-failed dialog that is still showing.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;

import androidx.navigation.fragment.NavHostFragment;

import app.ble.cgm.requests.AppPreferences;
import app.device.data.StatusRecord;

import com.infinovo.china.android.R;

import io.reactivex.functions.Consumer;

public class PairingResultConsumer implements Consumer {
    public final AddSensorFragment fragment;


    public PairingResultConsumer(AddSensorFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void accept(Object t) {
        StatusRecord status = (StatusRecord) t;
        String pastId = AppPreferences.getString(fragment.getContext(), "transmitter_id_key", "");

        // Does nothing when the name field is empty, or when the stored ID is missing or is only
        // the bare GN- prefix.
        if (fragment.binding.nameInput.getText().toString().isEmpty() || pastId.equals("") || pastId.equals("GN-")) {
            return;
        } else {
            // The stored ID is the typed name with the GN- prefix; for example, typing 1234 stores
            // GN-1234.
            String newId = "GN-" + fragment.binding.nameInput.getText().toString();
            AppPreferences.putString(fragment.getContext(), "transmitter_id_key", newId);
            AppPreferences.putString(fragment.getContext(), "transmitter_mac_key", status.address);
            AppPreferences.putInt(fragment.getContext(), "paired_statue", 1);
            AppPreferences.putString(fragment.getContext(), "cgm_copy_id", fragment.binding.nameInput.getText().toString());
            AppPreferences.putString(fragment.getContext(), "cgm_copy_pin", fragment.binding.pinInput.getText().toString());

            if (status.enabled) {
                AppPreferences.putInt(fragment.getContext(), "need_judge_page", 1);
                NavHostFragment.findNavController(fragment).navigate(R.id.add_sensor_to_home, null, null);
            } else {
                AppPreferences.putInt(fragment.getContext(), "need_judge_page", 2);
                NavHostFragment.findNavController(fragment).navigate(R.id.add_sensor_to_sensor_id, null, null);
            }

            if (fragment.pairFailedDialog != null) {
                fragment.pairFailedDialog.dismiss();
            }
        }
    }
}
