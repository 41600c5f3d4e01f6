/*
 * When a is called, keeps the device and the data object in the inherited fields c_4 and d, and
 * copies bytes 2 to 4 of d.c into bytes.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

public class ByteTripletParser extends j.a.a.a.w0.a {
    public byte[] bytes;

    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        bytes = Arrays.copyOfRange(d.c, 0x02, 0x05);
    }
}
