/*
 * Feeds hand-built byte arrays to the transmitter packet parsers through onDataReceived, the way
 * the BLE library delivers data, and checks the fields each parser sets. Each test builds its own
 * parser. The status test reuses one record to show that a second packet overwrites the first.
 */
package app.device.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Calendar;

import app.device.data.StatusRecord;
import no.nordicsemi.android.ble.data.Data;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transmitter's packets, built by hand, through the parsers as Nordic BLE hands them on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketParsersTest {
    /**
     * A remote device from the default adapter, so a parser that copies the sender's address has
     * one to read.
     */
    private final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");

    @Test
    public void sessionStartTimeReadsLittleEndianYearAndOneBasedMonth() {
        SessionStartTimeParser parser = new SessionStartTimeParser();
        // The year is 0xEA + 0x07×256 = 234 + 1792 = 2026. Month 3 comes out as Calendar.MARCH,
        // which is 2 because Calendar counts months from zero.
        parser.onDataReceived(device, new Data(new byte[]{(byte) 0xEA, 0x07, 3, 14, 9, 26, 53, 1}));

        Calendar c = Calendar.getInstance();
        c.setTime(parser.toDate());
        assertEquals(2026, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(14, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(53, c.get(Calendar.SECOND));
        assertTrue(parser.isDst);
    }

    @Test
    public void statusRecordReadsEnabledBitAndValidByte() {
        StatusRecord status = new StatusRecord();
        // Byte 2 is 0x02 here and enabled comes out true, while the next packet's 0x01 gives
        // false, so the flag is the 0x02 bit, not the lowest. Byte 4 set to zero gives valid, and
        // 5 gives not valid.
        status.onDataReceived(device, new Data(new byte[]{0, 0, 0x02, 0, 0x00}));
        assertTrue(status.enabled);
        assertTrue(status.valid);
        assertEquals("C0:11:22:33:44:55", status.address);

        status.onDataReceived(device, new Data(new byte[]{0, 0, 0x01, 0, 0x05}));
        assertFalse(status.enabled);
        assertFalse(status.valid);
    }

    @Test
    public void intPairReadsTwoUnsignedBytes() {
        IntPairParser pair = new IntPairParser();
        // As a signed Java byte, 0xC8 is -56; reading 200 shows the parser treats it as unsigned.
        pair.onDataReceived(device, new Data(new byte[]{0, 0, (byte) 0xC8, 7}));
        assertEquals(200, pair.first);
        assertEquals(7, pair.second);
    }
}
