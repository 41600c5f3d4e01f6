/*
 * When a is called, keeps the device and the data object in c_4 and d, then sets first from d.c
 * with FORMAT_UINT8 at 0x02 and second likewise at 0x03; both stay zero until then.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;

public class IntPairParser extends j.a.a.a.w0.a {
    public int first;
    public int second;
    public IntPairParser() {
    }

    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        first = d.c(Data.FORMAT_UINT8, 0x02);
        second = d.c(Data.FORMAT_UINT8, 0x03);
    }
}
