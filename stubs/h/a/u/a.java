package h.a.u;

import no.nordicsemi.android.ble.common.util.CRC16;

/**
 * Adapter: R8 merged several libraries' static helpers under {@code h.a.u.a}. {@code a(bytes, offset, length)} is
 * ble-common's CRC-16/MCRF4XX, the E2E-CRC of the CGM records and commands.
 */
public class a {
    public static int a(byte[] data, int offset, int length) {
        return CRC16.MCRF4XX(data, offset, length);
    }
}
