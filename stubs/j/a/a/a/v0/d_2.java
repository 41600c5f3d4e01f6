package j.a.a.a.v0;

import no.nordicsemi.android.ble.data.MutableData;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link MutableData} {@code j.a.a.a.v0.d_2}. It extends the Data
 * adapter {@link a} (the code passes it where a {@code j.a.a.a.v0.a} is expected) and writes into the same array.
 */
public class d_2 extends a {
    public d_2(byte[] value) {
        super(value);
    }

    /** MutableData.setByte. */
    public boolean j(int value, int offset) {
        return new MutableData(c).setByte(value, offset);
    }

    /** MutableData.setValue(int, format, offset). */
    public boolean k(int value, int format, int offset) {
        return new MutableData(c).setValue(value, format, offset);
    }
}
