/*
 * Decodes a status notification. a keeps the device and the data object in the inherited fields
 * c_4 and d, then derives the enabled flag from the lowest bit of one byte. It copies three bytes
 * into payload, sets valid from the last of them and keeps the device's Bluetooth address.
 */
package app.device.data;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

import no.nordicsemi.android.ble.data.Data;

public class StatusRecord  extends j.a.a.a.w0.a {
    public boolean enabled;
    public boolean valid;
    public String address;
    public byte[] payload;
    /**
     * Before a runs, enabled and valid are false and address and payload are null.
     */
    public StatusRecord() {
        enabled = false;
    }

    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a ds) {
        c_4 = device;
        d = ds;

        ds.c(Data.FORMAT_UINT16, 0x00).intValue();

        // bit 0 of byte 2 cleared means enabled
        byte valueByte0 = ds.a(0x02);
        // Shifting by 0 and masking with 0x01 keeps only the lowest bit: for 0x05 it is 1, so
        // enabled becomes false, and for 0x04 it is 0, so enabled becomes true.
        int valueBit0 = (valueByte0 >> 0) & 0x01;
        enabled = (valueBit0==0);
        ds.a(0x02).byteValue();

        // copyOfRange takes indices 2, 3 and 4 of ds.c; it pads with zeros if the array ends
        // sooner and throws if the array is shorter than 2.
        payload = Arrays.copyOfRange(ds.c, 0x02, 0x05);
        // payload[2] is byte 4 of the original array, so valid is true only when that byte is
        // zero.
        valid = payload[0x02]==0x00;

        address = device.getAddress();
    }

}
