package j.a.a.a.v0;

import no.nordicsemi.android.ble.data.Data;

/**
 * Adapter: the decompiled code names Nordic BLE's {@link Data} {@code j.a.a.a.v0.a}. Only the members it calls, each
 * handing on to the real class.
 */
public class a extends Data {
    /** The packet's bytes (Data's value). */
    public byte[] c;

    public a(byte[] value) {
        super(value);
        c = mValue;
    }

    /** Wraps a received packet. */
    public static a of(Data data) {
        return data instanceof a ? (a) data : new a(data.getValue());
    }

    public Byte a(int offset) {
        return getByte(offset);
    }

    public Float b(int format, int offset) {
        return getFloatValue(format, offset);
    }

    public Integer c(int format, int offset) {
        return getIntValue(format, offset);
    }

    public String d(int offset) {
        return getStringValue(offset);
    }

    public int e() {
        return size();
    }
}
