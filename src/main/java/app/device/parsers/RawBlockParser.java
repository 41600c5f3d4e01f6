/*
 * When a is called, the device and the data object are kept in the inherited fields c_4 and d.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

public class RawBlockParser extends j.a.a.a.w0.a {
    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        Arrays.copyOfRange(d.c, 0x02, 0x06);
    }
}
