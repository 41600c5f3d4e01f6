/*
 * Turns one CGM notification record into a BgReading. It checks the declared length against the
 * length implied by the flag byte and verifies a trailing CRC when one is present. It then decodes
 * the glucose value, scaling it by the transmitter software version stored in shared preferences,
 * and walks the optional fields to reach the prediction value. Any record that fails a check is
 * logged as a warning and yields null.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.nio.ByteBuffer;

import no.nordicsemi.android.ble.data.Data;

public class BgReadingParser extends j.a.a.a.t0.j.a {

    public BgReading parseReading(j.a.a.a.v0.a data, Context context) {
        if (data.e() < 1 || data.e() <= 0) {
            Log.w(BgReadingParser.class.getSimpleName(), "Cannot parse reading, invalid data: " + data.toString());
            return null;
        }
        int expectedLength = 0;
        int clen = data.c(Data.FORMAT_UINT8, 0);
        // A record shorter than the 6-byte base, or one that claims more than data.e() holds, is
        // rejected before any field is read.
        if ( clen < 6 || clen + 0 > data.e()) {
            Log.w(BgReadingParser.class.getSimpleName(), "Cannot parse reading, invalid data: " + data.toString());
            return null;
        }

        final int mask = data.c(Data.FORMAT_UINT8, 1);
        final boolean b_trend = (mask & 0x01) != 0;
        final boolean b_predi = (mask & 0x02) != 0;

        final boolean btd5 = (mask & 0x20) != 0;
        final boolean btd6 = (mask & 0x40) != 0;
        final boolean btd7 = (mask & 0x80) != 0;
        // The base record is 6 bytes; trend and prediction add 2 each, and flag bits 5, 6 and 7
        // add 1 each. Example: mask 0x23 gives 6+2+2+1 = 11, so clen must be 11, or 13 with the
        // CRC.
        expectedLength = 6;
        if (b_trend) {
            expectedLength += 2;
        }

        if (b_predi) {
            expectedLength += 2;
        }
        if (btd5) {
            expectedLength += 1;
        }
        if (btd6) {
            expectedLength += 1;
        }
        if (btd7) {
            expectedLength += 1;
        }

        // the record may carry a 2-byte CRC after the flagged fields
        if (clen != expectedLength && clen != expectedLength + 2) {
            Log.w(BgReadingParser.class.getSimpleName(), "Cannot parse reading, invalid data: " + data.toString());
            return null;
        } else {
            int cc = 0;
            if (clen == expectedLength + 2) {
                // The CRC follows the flagged fields and is compared with CRC16.MCRF4XX of the first
                // expectedLength bytes.
                cc = data.c(Data.FORMAT_UINT16, 0 + expectedLength).intValue();
                if (cc != no.nordicsemi.android.ble.common.util.CRC16.MCRF4XX(data.c, 0, expectedLength)) {
                    Log.w(BgReadingParser.class.getSimpleName(), "Cannot parse reading, invalid CRC: " + data.toString());
                    return null;
                }
            }

            // glucose value from the low nibble of byte 3 and byte 2, in tenths
            ByteBuffer bb = ByteBuffer.wrap(new byte[] { (byte) (data.a(3).byteValue()
                    & 0x0F), data.a(2).byteValue() });
            // The high byte is masked to 4 bits, so the short is never negative and spans 0 to
            // 4095, that is 0.0 to 409.5. Example: 0x12 at 3 and 0x34 at 2 give 0x0234 = 564, so
            // 56.4.
            double glu = bb.getShort() / 10.0;

            SharedPreferences prefs = context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE);
            String sw_version = prefs.getString("transmitter_software", "");
            // a known transmitter software other than 1.0.9 needs a further division by 10
            if (sw_version != null && !sw_version.isEmpty() && !sw_version.equals("-") && !sw_version.equals("1.0.9")) {
                // Example: 56.4 becomes 5.64.
                glu /= 10.0;
            }

            int id = data.c(Data.FORMAT_UINT16, 4);
            // index walks the optional fields after the 6-byte base in the order bit 5, bit 6, bit
            // 7, then trend, then prediction. Example: mask 0x22 moves index to 7, so the
            // prediction is read at offset 7.
            int index = 6;

            if (btd5) {
                index++;
                data.c(Data.FORMAT_UINT8, 6).intValue();
            }

            if (btd6) {
                data.c(Data.FORMAT_UINT8, index).intValue();
                index++;
            }
            if (btd7) {
                data.c(Data.FORMAT_UINT8, index).intValue();
                index++;
            }

            double predi = 0.0;

            if (b_trend) {
                data.b(50, index);
                index += 2;
            }

            if (b_predi) {
                // The prediction is in hundredths, so 1234 becomes 12.34; without its flag it
                // stays 0.0.
                predi = (double)data.c(Data.FORMAT_UINT16, index).intValue() / 100;
            }

            // The reading is stamped with the phone clock at parse time, not with any time from
            // the record.
            Long send_ts = System.currentTimeMillis();
            BgReading newreading = new BgReading(send_ts, glu);
            newreading.byteArray = data.toString();

            newreading.idWithinSession = id;

            // The history flag is bit 6 (0x40) of the value at offset 1, the same bit position
            // that btd6 tests in mask.
            newreading.isHistory = ((data.a(1).byteValue() >> 6) & 0x1) == 1;
            newreading.readingCurrent = predi;

            return newreading;
        }
    }

    @Override
    public void a(BluetoothDevice device, j.a.a.a.v0.a data) {
        byte TESTBYTE= data.a(3).byteValue();

        ByteBuffer bb = ByteBuffer.wrap(new byte[] {(byte) (data.a(3).byteValue() & 0x0F), data.a(2).byteValue()} );
        double glu = bb.getShort() / 10.0;
    }

}
