/*
 * Alternative sensor-list row handler with the same gate order as
 * LocationPermissionItemClickListener: a toast if Bluetooth is off, a silent return if the
 * fragment has no CGM service, and a toast if location permission is missing. Once past these
 * checks it replaces the fragment's sensorIdDialog with a new one whose listener is a
 * PinEntryCallback for the clicked position, then shows it.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectSensorConnectFragment;

import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ble.cgm.requests.AppPreferences;
import app.callbacks.SensorIdDialog;

import com.infinovo.china.android.R;

public final class LocationPermissionItemClickListenerAlt implements
        SensorListAdapter.ItemClickListener {

    public final SelectSensorConnectFragment fragment;

    public LocationPermissionItemClickListenerAlt(SelectSensorConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final int position) {
        final SelectSensorConnectFragment fragment = this.fragment;
        if (!fragment.viewModel.getBleStatue()) {
            Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.snackbar_ble_off), Toast.LENGTH_SHORT).show();

        } else {
            if (fragment.cgmService == null)
                return;
            if (!AppPreferences.hasLocationPermission(fragment.getContext())) {
                Toast.makeText(fragment.getContext(), "打开位置权限", Toast.LENGTH_SHORT).show();
                return;
            }
            final RelativeLayout rootLayout = fragment.binding.rootView;
            // A new dialog is created on each click, overwriting the fragment's previous
            // reference.
            fragment.sensorIdDialog = new SensorIdDialog(fragment.getActivity());
            fragment.sensorIdDialog.listener = new PinEntryCallback(fragment, position);
            fragment.sensorIdDialog.show();
        }
    }
}
