package c.a.a.a.q.battery;

import android.bluetooth.BluetoothDevice;

public final class BatteryMissingListener implements j.a.a.a.t0.d_2 {

    public final BatteryProfile profile;

    public BatteryMissingListener(BatteryProfile profile) {
        this.profile = profile;
    }

    /**
     * Same warning at priority 5 (Log.WARN); device and errorCode are not used.
     */
    @Override
    public final void a(BluetoothDevice device, int errorCode) {
        this.profile.s(5, "Battery Level characteristic not found");
    }
}
