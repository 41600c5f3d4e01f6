/*
 * name reads "-" until a is called; a then keeps the device and the data object in c_4 and d and
 * sets name from d.d with 0x00.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

public class StringValueParser extends j.a.a.a.w0.a {
    public String name;
    public StringValueParser() {
        name = "-";
    }

    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        name = d.d(0x00);
    }
}
