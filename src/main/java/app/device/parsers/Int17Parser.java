/*
 * Holds one int, set either by the value constructor or, when a is called, from d.c with
 * FORMAT_UINT8 and 0x02; a also keeps the device and the data object in c_4 and d.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;

public class Int17Parser extends j.a.a.a.w0.a {
    public int value;

    public Int17Parser() {
    }

    public Int17Parser(int value) {
        this.value = value;
    }

    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        value = d.c(Data.FORMAT_UINT8, 0x02);
    }

}
