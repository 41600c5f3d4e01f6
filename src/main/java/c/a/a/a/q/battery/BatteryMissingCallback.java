/*
 * Failure callback that logs a missing Battery Level characteristic at priority 5 (Log.WARN)
 * through the profile's s, ignoring device and errorCode.
 */
package c.a.a.a.q.battery;

import android.bluetooth.BluetoothDevice;

public final class BatteryMissingCallback implements no.nordicsemi.android.ble.callback.FailCallback {

    public final BatteryProfile profile;

    public BatteryMissingCallback(BatteryProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onRequestFailed(BluetoothDevice device, int errorCode) {
        this.profile.s(5, "Battery Level characteristic not found");
    }

}
