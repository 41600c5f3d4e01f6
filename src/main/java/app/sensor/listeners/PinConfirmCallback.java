/*
 * Handles the PIN typed into SensorIdDialog for the device at a fixed position in deviceAdapter.
 * It saves the PIN under cgm_pin, reads it back and asks the CGM service to check it against that
 * device's address. A valid PIN navigates to the waiting screen with the device name, PIN and
 * address in a Bundle. Otherwise a long toast is shown and SCANNING_FAILED is pushed to the
 * service's sensor status subject.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.new_gn1.model.NewBluetoothDevice;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectSensorConnectFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.ble.cgm.requests.AppPreferences;
import app.callbacks.SensorIdDialog;

import com.infinovo.china.android.R;

/**
 * Validates the PIN for a device chosen from deviceAdapter. PinEntryCallback does the same for
 * searchAdapter.
 */
public final class PinConfirmCallback implements SensorIdDialog.SensorIdListener {
    public final SelectSensorConnectFragment fragment;
    /**
     * Set at construction; it must still be a valid index into deviceAdapter.devices when the PIN
     * arrives, or get throws.
     */
    public final int position;

    public PinConfirmCallback(SelectSensorConnectFragment selectSensorConnectfragment, int i) {
        this.fragment = selectSensorConnectfragment;
        this.position = i;
    }

    @Override
    public final void onSensorIdSet(String str) {
        SelectSensorConnectFragment fragment = this.fragment;
        int position = this.position;
        // The PIN is stored before validation, so a rejected PIN also stays saved under cgm_pin.
        AppPreferences.putString(fragment.getContext(), "cgm_pin", str);
        String savedPin = AppPreferences.getString(fragment.getActivity(), "cgm_pin", "");
        NewBluetoothDevice device = fragment.deviceAdapter.devices.get(position);
        // An empty saved PIN fails without calling isPinValid, because && stops at the first false
        // operand.
        if (!TextUtils.isEmpty(savedPin) && fragment.cgmService.isPinValid(device.getAddress(), savedPin)) {
            Bundle bundle = new Bundle();
            bundle.putString("deviceName", device.getName());
            bundle.putString("devicePin", savedPin);
            bundle.putString("deviceAddress", device.getAddress());
            androidx.navigation.Navigation.findNavController(fragment.binding.rootView).navigate(R.id.add_sensor_to_waiting, bundle, null);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.incorrect_pin_alert), Toast.LENGTH_LONG).show();
            // The failure is reported both to the user through the toast and to the service's
            // status stream.
            fragment.cgmService.sensorStatusSubject.onNext(CGMService.SensorStatus.SCANNING_FAILED);
        }
    }
}
