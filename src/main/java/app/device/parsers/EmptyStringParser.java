/*
 * When a is called, keeps the device and the data object in c_4 and d and replaces name with d.d
 * at 0x00; until then name keeps its initial value.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

public class EmptyStringParser extends j.a.a.a.w0.a {
    public String name;
    public EmptyStringParser () {
        name = "";
    }

    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        name = d.d(0x00);
    }
}
