package c.a.a.a.q.battery;

import android.bluetooth.BluetoothDevice;

import j.a.a.a.t0.i_2;

public final class BatteryNotifyEnabledCallback implements i_2 {

    public final BatteryProfile profile;

    public BatteryNotifyEnabledCallback(BatteryProfile profile) {
        this.profile = profile;
    }

    /**
     * Logs at priority 4, Android's Log.INFO, once notifications are enabled.
     */
    @Override
    public final void b(BluetoothDevice device) {
        this.profile.s(4, "Battery Level notifications enabled");
    }
}
