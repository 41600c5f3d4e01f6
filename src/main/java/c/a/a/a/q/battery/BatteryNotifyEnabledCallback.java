/*
 * Success callback for enabling battery notifications; it logs the event at priority 4 (Log.INFO)
 * through the profile's s.
 */
package c.a.a.a.q.battery;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.SuccessCallback;

public final class BatteryNotifyEnabledCallback implements SuccessCallback {

    public final BatteryProfile profile;

    public BatteryNotifyEnabledCallback(BatteryProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onRequestCompleted(BluetoothDevice device) {
        this.profile.s(4, "Battery Level notifications enabled");
    }
}
