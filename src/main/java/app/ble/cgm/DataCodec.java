package app.ble.cgm;

import java.util.Arrays;

/**
 * Decodes a received CGM record: byte 0 is the record's size (flagged fields and E2E-CRC included), so whatever
 * follows it in the notification (padding up to the packet size) is dropped before the record is parsed.
 */
public class DataCodec {

    public byte[] decode(final byte[] packet) {
        if (packet == null || packet.length == 0) {
            return new byte[0];
        }
        final int size = packet[0] & 0xFF;
        return size > 0 && size < packet.length ? Arrays.copyOf(packet, size) : packet;
    }
}
