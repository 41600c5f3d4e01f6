/*
 * Save-button handler for the sensor ID screen. With Bluetooth on and a non-blank ID typed, it
 * stores the trimmed ID in preferences and swaps the input layout for a progress view. If the
 * fragment has a CGM service, it then starts the sensor on an io thread, delivering results on the
 * main thread to SensorStartedConsumer or SensorIdErrorConsumer. Otherwise it shows one toast,
 * either for Bluetooth being off or for a missing ID.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorIdFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ble.cgm.requests.AppPreferences;

import com.infinovo.china.android.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class SensorIdSaveClickListener implements View.OnClickListener {

    public final SensorIdFragment fragment;
    public final View rootView;

    public SensorIdSaveClickListener(SensorIdFragment fragment, View rootView) {

        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View it) {
        final String text;
        final View rootView = this.rootView;
        final SensorIdFragment fragment = this.fragment;
        if (!fragment.viewModel.getBleStatue()) {
            text = fragment.getResources().getString(R.string.snackbar_ble_off);
        } else {
            // The text is trimmed, so an ID of only spaces counts as empty and gets the enter-ID
            // toast.
            final String sensorId = ((EditText) rootView.findViewById(R.id.sensor_id_label)).getText().toString().trim();
            if (!sensorId.isEmpty()) {
                AppPreferences.putString(fragment.getContext(), "sensor_id__key", sensorId);

                fragment.binding.progressView.setVisibility(View.VISIBLE);

                fragment.binding.inputLayout.setVisibility(View.GONE);
                final CGMService cgmService = fragment.cgmService;
                // With no service, the progress view stays visible and no start is attempted.
                if (cgmService != null) {
                    cgmService.startSensor(false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SensorStartedConsumer(fragment), new SensorIdErrorConsumer(fragment), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                }
                // The return skips the toast at the end, which is only for the two failure paths.
                return;
            }
            text = fragment.getResources().getString(R.string.startup_enter_sensor_id);
        }
        Toast.makeText(fragment.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
