/*
 * When a is called, keeps the device and the data object in c_4 and d and sets value from d.c with
 * FORMAT_UINT8 and 0x01.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;

public class SingleIntParser extends j.a.a.a.w0.a {
    public int value;
    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        value = d.c(Data.FORMAT_UINT8, 0x01);
    }
}
