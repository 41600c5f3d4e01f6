package device;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cgm.app.common.core.ble.StartupCommands;

/**
 * A stand-in of the transmitter for runs and tests: a CGM transmitter named "GN-" + 7 characters with a MAC address,
 * speaking the app's byte protocol (CGM service with measurement, status, session start/run time, feature, specific
 * ops control point with the vendor commands 0x61/0x62/0xFC, record access control point; battery; device
 * information). Every answer is computed from its own state: session, stored readings, battery. The Android side
 * (a Robolectric shadow of BluetoothGatt in src/test/java/device) hands it the app's reads and writes and passes on
 * what it sends through {@link Link}.
 */
public class FakeTransmitter {

    /** Where the transmitter's notifications and indications go (the GATT connection). */
    public interface Link {
        void send(UUID characteristic, byte[] value);

        /** The radio link dropped (the transmitter went out of range). */
        void lost();
    }

    public static final UUID CGM_SERVICE = sig(0x181F);
    public static final UUID MEASUREMENT = sig(0x2AA7);
    public static final UUID FEATURE = sig(0x2AA8);
    public static final UUID STATUS = sig(0x2AA9);
    public static final UUID SESSION_START = sig(0x2AAA);
    public static final UUID RUN_TIME = sig(0x2AAB);
    public static final UUID OPS_CONTROL_POINT = sig(0x2AAC);
    public static final UUID RECORD_ACCESS = sig(0x2A52);
    public static final UUID BATTERY_SERVICE = sig(0x180F);
    public static final UUID BATTERY_LEVEL = sig(0x2A19);
    public static final UUID DEVICE_INFO = sig(0x180A);
    public static final UUID SERIAL = sig(0x2A25);
    public static final UUID FIRMWARE = sig(0x2A26);
    public static final int READ = 0x02;
    public static final int WRITE = 0x08;
    public static final int NOTIFY = 0x10;
    public static final int INDICATE = 0x20;

    /** The GATT table: service, then pairs of characteristic and its properties (Android's PROPERTY_* bits). */
    public static final Object[][] SERVICES = {
        {CGM_SERVICE, MEASUREMENT, NOTIFY, FEATURE, READ, STATUS, READ, SESSION_START, READ | WRITE, RUN_TIME, READ,
                OPS_CONTROL_POINT, WRITE | INDICATE, RECORD_ACCESS, WRITE | INDICATE},
        {BATTERY_SERVICE, BATTERY_LEVEL, READ | NOTIFY},
        {DEVICE_INFO, SERIAL, READ, FIRMWARE, READ},
    };

    private static final Map<String, FakeTransmitter> IN_RANGE = new ConcurrentHashMap<>();
    /** Auto-connect connections waiting for a transmitter to come in range, by its address. */
    private static final Map<String, Runnable> AWAITED = new ConcurrentHashMap<>();

    public final String name;
    public final String address;
    public volatile int battery = 100;
    public volatile String firmware = "1.0.9";
    /**
     * Measurement interval (seconds) and warm-up (in readings) the 0x62 0xA2 command reports; the communication
     * interval (measurements a reading) the 0x02 command reports. Reading n is made at session start +
     * (42 + communication) x measurement + n x communication x measurement seconds, as the app times it.
     */
    public volatile int measurementInterval = 60;
    public volatile int warmUp = 60;
    public volatile int communicationInterval = 3;
    /** Whether a sensor is worn: the status the empty probe answers (0xAA worn). */
    public volatile boolean worn = true;
    public volatile boolean running;
    /** The Session Start Time as the app last set it (year, month, day, hour, minute, second, zone), or null. */
    private volatile byte[] sessionStart;
    private final List<double[]> readings = new CopyOnWriteArrayList<>();
    private final List<double[]> calibrations = new CopyOnWriteArrayList<>();
    private final List<byte[]> written = new CopyOnWriteArrayList<>();
    private volatile Link link;

    public FakeTransmitter(String name, String address) {
        if (!name.matches("GN-.{7}")) {
            throw new IllegalArgumentException("transmitter names are GN- and 7 characters: " + name);
        }
        this.name = name;
        this.address = address.toUpperCase();
    }

    /** Puts a transmitter in range of the phone's Bluetooth: scans see it, connections reach it. */
    public static FakeTransmitter putInRange(String name, String address) {
        FakeTransmitter transmitter = new FakeTransmitter(name, address);
        transmitter.enterRange();
        return transmitter;
    }

    /** Brings the transmitter (back) in range: scans see it, and an auto-connect connection waiting for it is made. */
    public void enterRange() {
        IN_RANGE.put(address, this);
        Runnable connect = AWAITED.remove(address);
        if (connect != null) {
            connect.run();
        }
    }

    /** Has the phone make the connection once a transmitter of this address is in range, as auto-connect does. */
    public static void awaitInRange(String address, Runnable connect) {
        AWAITED.put(address.toUpperCase(), connect);
    }

    /** The connection no longer waits for the transmitter (disconnected or closed). */
    public static void stopAwaiting(String address, Runnable connect) {
        AWAITED.remove(address.toUpperCase(), connect);
    }

    public static FakeTransmitter inRange(String address) {
        return address == null ? null : IN_RANGE.get(address.toUpperCase());
    }

    public static Collection<FakeTransmitter> allInRange() {
        return IN_RANGE.values();
    }

    /** Takes the transmitter out of range: a connection to it is lost. */
    public static void removeFromRange(String address) {
        FakeTransmitter transmitter = IN_RANGE.remove(address.toUpperCase());
        Link l = transmitter == null ? null : transmitter.link;
        if (l != null) {
            transmitter.link = null;
            l.lost();
        }
    }

    public void connect(Link link) {
        this.link = link;
    }

    public void disconnect() {
        link = null;
    }

    public boolean isConnected() {
        return link != null;
    }

    /** The PIN printed on the transmitter: the first 2 bytes of HMAC-SHA256(PIN key, MAC) in hex. */
    public String pin() {
        try {
            String hex = address.replace(":", "");
            byte[] mac = new byte[hex.length() / 2];
            for (int i = 0; i < mac.length; i++) {
                mac[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(StartupCommands.PIN_KEY, "HmacSHA256"));
            byte[] key = hmac.doFinal(mac);
            return String.format("%02X%02X", key[0] & 0xFF, key[1] & 0xFF);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every value the app wrote to the ops or record access control point, in order. */
    public List<byte[]> written() {
        return new ArrayList<>(written);
    }

    /** The calibrations the app sent: {value in mmol/L, on the scale of its firmware, record number}. */
    public List<double[]> calibrations() {
        return new ArrayList<>(calibrations);
    }

    public int readingCount() {
        return readings.size();
    }

    /** A new reading (mmol/L, sensor current in nA) stored and sent live when connected and running. */
    public void measure(double value, double current) {
        readings.add(new double[] {value, current});
        if (running && link != null) {
            send(MEASUREMENT, record(readings.size() - 1, false));
        }
    }

    /** A reading the phone misses (out of range): stored for the record access control point only. */
    public void measureUnsent(double value, double current) {
        readings.add(new double[] {value, current});
    }

    /**
     * A session the transmitter runs since the given local time, as though the app had started it then, holding the
     * readings (6.0 mmol/L, 2.0 nA) it made until now.
     */
    public void runSessionSince(java.util.Calendar at) {
        int year = at.get(java.util.Calendar.YEAR);
        int zone = at.get(java.util.Calendar.ZONE_OFFSET) / 3600000 + 13;
        sessionStart = new byte[] {(byte) year, (byte) (year >> 8), (byte) (at.get(java.util.Calendar.MONTH) + 1),
                (byte) at.get(java.util.Calendar.DAY_OF_MONTH), (byte) at.get(java.util.Calendar.HOUR_OF_DAY),
                (byte) at.get(java.util.Calendar.MINUTE), (byte) at.get(java.util.Calendar.SECOND), (byte) zone};
        running = true;
        readings.clear();
        long made = (System.currentTimeMillis() - at.getTimeInMillis()) / 1000
                - (42L + communicationInterval) * measurementInterval;
        for (long n = made / ((long) communicationInterval * measurementInterval); n > 0; n--) {
            readings.add(new double[] {6.0, 2.0});
        }
    }

    public void setBattery(int level) {
        battery = level;
        send(BATTERY_LEVEL, new byte[] {(byte) level});
    }

    /** Its advertising data: flags, the 16-bit service UUIDs it offers (CGM service, record access), its name. */
    public byte[] advertisement() {
        byte[] label = name.getBytes(StandardCharsets.US_ASCII);
        byte[] ad = new byte[3 + 6 + 2 + label.length];
        ad[0] = 2;
        ad[1] = 0x01;
        ad[2] = 0x06;
        ad[3] = 5;
        ad[4] = 0x03;
        ad[5] = 0x1F;
        ad[6] = 0x18;
        ad[7] = 0x52;
        ad[8] = 0x2A;
        ad[9] = (byte) (label.length + 1);
        ad[10] = 0x09;
        System.arraycopy(label, 0, ad, 11, label.length);
        return ad;
    }

    /** The value a read of the characteristic returns. */
    public byte[] read(UUID characteristic) {
        if (characteristic.equals(BATTERY_LEVEL)) {
            return new byte[] {(byte) battery};
        }
        if (characteristic.equals(STATUS)) {
            // time offset (minutes since start), status octets: bit 0 of the first = session stopped, the third = warnings
            int warnings = battery < 10 ? 0x01 : 0;
            return crc(new byte[] {(byte) minutes(), (byte) (minutes() >> 8), (byte) (running ? 0 : 1), 0,
                    (byte) warnings, 0, 0});
        }
        if (characteristic.equals(SESSION_START)) {
            byte[] start = sessionStart;
            byte[] value = new byte[9 + 2];
            if (start != null) {
                System.arraycopy(start, 0, value, 0, 8);
            }
            return crc(value);
        }
        if (characteristic.equals(RUN_TIME)) {
            int hours = 14 * 24;
            return crc(new byte[] {(byte) hours, (byte) (hours >> 8), 0, 0});
        }
        if (characteristic.equals(FEATURE)) {
            // features: calibration (bit 0), low battery detection (bit 6), E2E-CRC (bit 12); type 1, location 5
            int features = 0x1 | 0x40 | 0x1000;
            return crc(new byte[] {(byte) features, (byte) (features >> 8), (byte) (features >> 16), 0x51, 0, 0});
        }
        if (characteristic.equals(SERIAL)) {
            return name.substring(3).getBytes(StandardCharsets.US_ASCII);
        }
        if (characteristic.equals(FIRMWARE)) {
            return firmware.getBytes(StandardCharsets.US_ASCII);
        }
        return new byte[0];
    }

    /** A write of the app to a characteristic. */
    public void write(UUID characteristic, byte[] value) {
        written.add(value.clone());
        if (characteristic.equals(OPS_CONTROL_POINT)) {
            opsControlPoint(value);
        } else if (characteristic.equals(RECORD_ACCESS)) {
            recordAccess(value);
        }
    }

    private void opsControlPoint(byte[] v) {
        if (v.length < 2 || crc16(v, 0, v.length - 2) != u16(v, v.length - 2)) {
            // E2E-CRC failed
            send(OPS_CONTROL_POINT, crc(new byte[] {0x1c, v.length > 0 ? v[0] : 0, 0x06, 0, 0}));
            return;
        }
        int op = v.length > 2 ? v[0] & 0xFF : -1;
        int second = v.length > 3 ? v[1] & 0xFF : 0;
        byte[] answer;
        if (op == -1) {
            // the empty probe: wear status, battery, session
            answer = new byte[] {(byte) 0xff, 0, (byte) (worn ? 0xAA : 0x00), (byte) battery, (byte) (running ? 1 : 0)};
        } else if (op == 0x1A) {
            running = true;
            readings.clear();
            answer = new byte[] {0x1c, 0x1a, 0x01};
        } else if (op == 0x1B) {
            answer = new byte[] {0x1c, 0x1b, (byte) (running ? 0x01 : 0x04)};
            running = false;
        } else if (op == 0x01) {
            communicationInterval = v[1] & 0xFF;
            answer = new byte[] {0x1c, 0x01, 0x01};
        } else if (op == 0x02) {
            answer = new byte[] {0x03, (byte) communicationInterval};
        } else if (op == 0x04 && v.length >= 13) {
            calibrations.add(new double[] {u16(v, 1) / (double) scale(), u16(v, 8)});
            answer = new byte[] {0x1c, 0x04, (byte) (running ? 0x01 : 0x04)};
        } else if (op == 0x61 && second == 0xFA && v.length >= 12) {
            sessionStart = new byte[] {v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]};
            answer = new byte[] {0x1c, 0x61, 0x01};
        } else if (op == 0x62 && second == 0xA2) {
            answer = new byte[] {0x62, (byte) 0xA2, (byte) measurementInterval, (byte) warmUp};
        } else if (op == 0x62 && second == 0xA4) {
            int count = readings.size();
            answer = new byte[] {0x62, (byte) 0xA4, (byte) battery, (byte) (running ? 1 : 0), (byte) count,
                    (byte) (count >> 8)};
        } else if (op == 0xFC && second == 0x61) {
            // resume: the session goes on with the readings it holds
            running = sessionStart != null || running;
            answer = new byte[] {(byte) 0xFC, 0x61, (byte) (running ? 0x01 : 0x04)};
        } else {
            answer = new byte[] {0x1c, (byte) op, 0x02};
        }
        send(OPS_CONTROL_POINT, crc(pad(answer)));
    }

    private void recordAccess(byte[] v) {
        int op = v.length > 0 ? v[0] & 0xFF : 0x04;
        int n = readings.size();
        if (op == 0x04) {
            send(RECORD_ACCESS, new byte[] {0x05, 0x00, (byte) n, (byte) (n >> 8)});
            return;
        }
        if (op == 0x03) {
            send(RECORD_ACCESS, new byte[] {0x06, 0x00, 0x03, 0x01});
            return;
        }
        if (op != 0x01 || v.length < 2) {
            send(RECORD_ACCESS, new byte[] {0x06, 0x00, (byte) op, 0x02});
            return;
        }
        int from = 0;
        int to = n - 1;
        if ((v[1] & 0xFF) == 0x04 && v.length >= 7) {
            from = u16(v, 3);
            to = Math.min(u16(v, 5), n - 1);
        } else if ((v[1] & 0xFF) == 0x03 && v.length >= 5) {
            from = u16(v, 3);
        } else if ((v[1] & 0xFF) != 0x01) {
            send(RECORD_ACCESS, new byte[] {0x06, 0x00, 0x01, 0x04});
            return;
        }
        for (int id = from; id <= to; id++) {
            send(MEASUREMENT, record(id, true));
        }
        send(RECORD_ACCESS, new byte[] {0x06, 0x00, 0x01, (byte) (from <= to ? 0x01 : 0x06)});
    }

    /** A CGM Measurement record: size, flags (quality present; 0x40 history with its octet), glucose, id, current, CRC. */
    private byte[] record(int id, boolean history) {
        double[] reading = readings.get(id);
        int glucose = (int) Math.round(reading[0] * scale()) & 0x0FFF;
        int current = (int) Math.round(reading[1] * 100);
        int size = 8 + (history ? 1 : 0) + 2;
        byte[] r = new byte[size];
        r[0] = (byte) size;
        r[1] = (byte) (0x02 | (history ? 0x40 : 0));
        r[2] = (byte) glucose;
        r[3] = (byte) (glucose >> 8);
        r[4] = (byte) id;
        r[5] = (byte) (id >> 8);
        int at = 6;
        if (history) {
            r[at++] = 0;
        }
        r[at] = (byte) current;
        r[at + 1] = (byte) (current >> 8);
        return crc(r);
    }

    /** Glucose values travel in tenths of mmol/L for firmware 1.0.9, in hundredths for the others. */
    private int scale() {
        return "1.0.9".equals(firmware) ? 10 : 100;
    }

    private int minutes() {
        return readings.size() * communicationInterval * measurementInterval / 60;
    }

    private void send(UUID characteristic, byte[] value) {
        Link l = link;
        if (l != null) {
            l.send(characteristic, value);
        }
    }

    /** Room for the CRC after the answer. */
    private static byte[] pad(byte[] answer) {
        byte[] v = new byte[answer.length + 2];
        System.arraycopy(answer, 0, v, 0, answer.length);
        return v;
    }

    /** Writes the CRC over all but the last 2 bytes into the last 2 bytes. */
    private static byte[] crc(byte[] v) {
        int crc = crc16(v, 0, v.length - 2);
        v[v.length - 2] = (byte) crc;
        v[v.length - 1] = (byte) (crc >> 8);
        return v;
    }

    private static int u16(byte[] v, int at) {
        return (v[at] & 0xFF) | (v[at + 1] & 0xFF) << 8;
    }

    private static UUID sig(int number) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", number));
    }

    /** CRC-16/MCRF4XX, the protocol's E2E-CRC. */
    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return crc;
    }
}
