package c.a.a.a.q.battery;

import android.bluetooth.BluetoothDevice;

public final class BatteryMissingCallback implements j.a.a.a.t0.d_2 {

    public final BatteryProfile profile;

    public BatteryMissingCallback(BatteryProfile profile) {
        this.profile = profile;
    }

    /**
     * Logs at priority 5, Android's Log.WARN; the device and errorCode are ignored.
     */
    @Override
    public final void a(BluetoothDevice device, int errorCode) {
        this.profile.s(5, "Battery Level characteristic not found");
    }

}
