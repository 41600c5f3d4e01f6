/*
 * Failure callback used by BatteryProfile.initialize for both the read and the notify request; it
 * logs the missing characteristic at priority 5 (Log.WARN).
 */
package c.a.a.a.q.battery;

import android.bluetooth.BluetoothDevice;

public final class BatteryMissingListener implements no.nordicsemi.android.ble.callback.FailCallback {

    public final BatteryProfile profile;

    public BatteryMissingListener(BatteryProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onRequestFailed(BluetoothDevice device, int errorCode) {
        this.profile.s(5, "Battery Level characteristic not found");
    }
}
