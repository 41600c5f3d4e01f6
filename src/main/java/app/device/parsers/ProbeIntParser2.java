/*
 * When a is called, it keeps the device and the data object in the inherited fields c_4 and d.
 */
package app.device.parsers;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.data.Data;

public class ProbeIntParser2 extends j.a.a.a.w0.a {
    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a d) {
        c_4 = device;
        this.d = d;
        d.c(Data.FORMAT_UINT8, 0x02).intValue();
    }
}
