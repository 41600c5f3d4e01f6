package app.ble.cgm.requests;

/**
 * Lookup table of the reflected CRC-16 (polynomial 0x1021 reflected = 0x8408, start 0xFFFF: CRC-16/MCRF4XX), indexed
 * by (crc ^ byte) & 0xFF, as CgmBleManager.addCrc uses it.
 */
public final class CrcTable {
    public static final int[] values = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
            values[i] = crc;
        }
    }

    private CrcTable() {
    }
}
