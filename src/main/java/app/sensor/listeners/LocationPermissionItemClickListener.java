/*
 * Row-click handler for the sensor list that checks three things in order: Bluetooth is on, the
 * fragment holds a CGM service, and location permission is granted. It shows a short toast when
 * Bluetooth or the permission is missing. Only when all three pass does it create a SensorIdDialog
 * on the fragment and attach a PinConfirmCallback that carries the clicked position, so the
 * dialog's outcome refers back to that row.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectSensorConnectFragment;

import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ble.cgm.requests.AppPreferences;
import app.callbacks.SensorIdDialog;

import com.infinovo.china.android.R;

public final class LocationPermissionItemClickListener implements
        SensorListAdapter.ItemClickListener {

    public final SelectSensorConnectFragment fragment;

    public LocationPermissionItemClickListener(SelectSensorConnectFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final int position) {
        final SelectSensorConnectFragment fragment = this.fragment;
        if (!fragment.viewModel.getBleStatue()) {
            Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.snackbar_ble_off), Toast.LENGTH_SHORT).show();

        } else {
            // With no service yet it returns silently, with no toast.
            if (fragment.cgmService == null)
                return;
            if (!AppPreferences.hasLocationPermission(fragment.getContext())) {
                Toast.makeText(fragment.getContext(), "打开位置权限", Toast.LENGTH_SHORT).show();
                return;
            }
            final RelativeLayout rootLayout = fragment.binding.rootView;
            fragment.sensorIdDialog = new SensorIdDialog(fragment.getActivity());
            fragment.sensorIdDialog.listener = new PinConfirmCallback(fragment, position);
            fragment.sensorIdDialog.show();
        }
    }


}
