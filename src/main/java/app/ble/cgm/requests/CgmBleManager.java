/*
 * Connects to a CGM transmitter on top of BatteryProfile. isRequiredServiceSupported looks up the
 * GATT characteristics and keeps them in public fields, initialize registers the notification and
 * indication handlers and enables them, and onServicesInvalidated drops the references again. The
 * request callables in this package read those fields and use buildRequestPacket and addCrc to
 * frame ops control point commands. MergeDataCallback shares dataCodec and recordParser to decode
 * packets. Each ops control point indication is pushed raw into responseSubject, and live
 * non-history readings go to g.onGlucoseReading.
 */
package app.ble.cgm.requests;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import app.ble.cgm.DataCodec;
import c.a.a.a.q.battery.BatteryProfile;
import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import java.util.UUID;

import no.nordicsemi.android.ble.data.Data;

public class CgmBleManager extends BatteryProfile<CgmDeviceCallback> {
    public static final UUID recordAccessUuid = UUID.fromString("00002A52-0000-1000-8000-00805f9b34fb");
    public static final UUID statusUuid = UUID.fromString("00002AA9-0000-1000-8000-00805f9b34fb");
    public static final UUID sessionUuid = UUID.fromString("00002AAA-0000-1000-8000-00805f9b34fb");
    public static final UUID timeUuid = UUID.fromString("00002AAB-0000-1000-8000-00805f9b34fb");
    public static final UUID glucoseUuid = UUID.fromString("00002AA7-0000-1000-8000-00805f9b34fb");
    public static final UUID calibrationUuid = UUID.fromString("00002AAC-0000-1000-8000-00805f9b34fb");
    public static final UUID batteryUuid = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    public static final UUID deviceInfoUuid = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
    public static final UUID alertUuid = UUID.fromString("4e564f01-2aa9-4c47-9d1a-0000181f0001");
    public static final UUID configUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID transmitterUuid = UUID.fromString("0000181F-0000-1000-8000-00805f9b34fb");
    public static final UUID firmwareUuid = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb");
    public static final UUID serialUuid = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb");
    public static final UUID featureUuid = UUID.fromString("00002AA8-0000-1000-8000-00805f9b34fb");
    public boolean pendingRequest;
    public BluetoothGattCharacteristic sessionCharacteristic;
    public BluetoothGattCharacteristic statusCharacteristic;
    public BluetoothGattCharacteristic nameCharacteristic;
    public BluetoothGattCharacteristic opsControlPoint;
    public BluetoothGattCharacteristic recordsCharacteristic;
    public BluetoothGattCharacteristic timeCharacteristic;
    public BluetoothGattCharacteristic glucoseCharacteristic;
    public BluetoothGattCharacteristic recordAccessControlPoint;
    public BluetoothGattCharacteristic measurementCharacteristic;
    public DataCodec dataCodec;

    public final BatteryProfile<CgmDeviceCallback>.BatteryCallbackBase callbacks;
    public long lastSyncTime;
    public BgReadingParser recordParser;
    /**
     * Every value indicated on the ops control point is emitted here unfiltered, including probe
     * answers that also trigger onStatusChanged.
     */
    public h.a.w.b<byte[]> responseSubject;

    public CgmBleManager(final Context applicationContext) {
        super(applicationContext);
        new SparseArray();
        this.responseSubject = (h.a.w.b<byte[]>)new h.a.w.b();
        this.recordParser = new BgReadingParser();
        // Passes this so that CgmManagerCallbacks, and through it OpsFailureCallback and
        // RecordAccessCallback, can reach the manager's fields.
        this.callbacks = new CgmManagerCallbacks(this);
        this.dataCodec = new DataCodec();
    }

    /**
     * When b is false the writer is returned untouched. When b is true the caller must have left
     * two trailing bytes: payloadLength is e() minus 2, the CRC-16 MCRF4XX from the Nordic library
     * runs over offsets 0 to payloadLength, and k receives it as UINT16 at offset payloadLength.
     * Example: buildRequestPacket(27, true) allocates 4 bytes, so the CRC covers the first 2 and
     * targets offsets 2 and 3.
     */
    public final j.a.a.a.v0.a addCrc(final j.a.a.a.v0.d_2 byteWriter, final boolean b) {
        if (b) {
            final int payloadLength = byteWriter.e() - 2;
            byte[] value = byteWriter.c;
            int index = 0;
            final int crc = no.nordicsemi.android.ble.common.util.CRC16.MCRF4XX(value, 0, payloadLength);
            Log.d("cgmdebug", "original crc: " + crc);

            value = byteWriter.c;
            final int length = value.length - 2;
            byte[] bytes = new byte[length];
            System.arraycopy(value, 0, bytes, 0, value.length - 2);
            final StringBuilder message = new StringBuilder().append("vendor crc: ");
            // table-driven CRC-16 over the payload, only logged for comparison
            int tableCrc = 65535;
            for (; index < length; index++) {
                // Each step indexes the table with the low byte of the running value XOR the data
                // byte, then XORs in the running value shifted right by 8; the & 0xff keeps the
                // index in 0–255 even for negative bytes.
                tableCrc = CrcTable.values[(tableCrc ^ bytes[index]) & 0xff] ^ tableCrc >> 8;
            }
            Log.d("cgmdebug", message.append(tableCrc).toString());

            byteWriter.k(crc, Data.FORMAT_UINT16, payloadLength);
            Log.d("cgmLog", "dataToSend: " + byteWriter.toString());
        }
        return byteWriter;
    }

    /**
     * Puts the op value n in UINT16 at offset 0 and adds two more bytes only when b asks for a
     * CRC, so the packet is 2 or 4 bytes long.
     */
    public final j.a.a.a.v0.a buildRequestPacket(final int n, final boolean b) {

        final j.a.a.a.v0.d_2 byteWriter = new j.a.a.a.v0.d_2(new byte[(b ? 2 : 0) + 2]);
        byteWriter.k(n, Data.FORMAT_UINT16, 0);
        return this.addCrc(byteWriter, b);
    }

    /** The CGM service with its measurement, ops control point and record access control point; the rest is optional. */
    @Override
    protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
        final BluetoothGattService cgm = gatt.getService(transmitterUuid);
        if (cgm != null) {
            measurementCharacteristic = cgm.getCharacteristic(glucoseUuid);
            opsControlPoint = cgm.getCharacteristic(calibrationUuid);
            recordAccessControlPoint = cgm.getCharacteristic(recordAccessUuid);
            statusCharacteristic = cgm.getCharacteristic(statusUuid);
            recordsCharacteristic = cgm.getCharacteristic(sessionUuid);
            // Both fields point at the same characteristic, the one from the session UUID;
            // RecordRangeRequestCallable reads it as recordsCharacteristic.
            sessionCharacteristic = recordsCharacteristic;
            timeCharacteristic = cgm.getCharacteristic(timeUuid);
        }
        // The device information service is looked up separately; if it is absent,
        // nameCharacteristic and glucoseCharacteristic keep their current values, which are null
        // after onServicesInvalidated.
        final BluetoothGattService info = gatt.getService(deviceInfoUuid);
        if (info != null) {
            nameCharacteristic = info.getCharacteristic(serialUuid);
            glucoseCharacteristic = info.getCharacteristic(firmwareUuid);
        }
        // Only these three decide support; the status, session, time, serial and firmware
        // characteristics may still be null afterwards.
        return measurementCharacteristic != null && opsControlPoint != null && recordAccessControlPoint != null;
    }

    /** Live records arrive as measurement notifications, ops control point answers (and the wear status) as indications. */
    @Override
    protected void initialize() {
        super.initialize();
        setNotificationCallback(measurementCharacteristic).with((device, data) -> {
            // Each notification is decoded by dataCodec before recordParser sees it; null results
            // and history readings are dropped here.
            final BgReading reading = recordParser.parseReading(new j.a.a.a.v0.a(dataCodec.decode(data.getValue())), b_3);
            if (reading != null && !reading.isHistory) {
                g.onGlucoseReading(device, reading);
            }
        });
        setIndicationCallback(opsControlPoint).with((device, data) -> {
            // This runs before the status check, so subscribers see every indication whatever its
            // first byte.
            responseSubject.onNext(data.getValue());
            // the answer to the empty probe (0xFF) carries the wear status: 0xAA worn
            if (data.getValue()[0] == (byte) 0xff) g.onStatusChanged(device, data.getValue()[2] & 0xff);
        });
        // Enabling is queued only after both callbacks are set; only the ops control point gets a
        // failure callback.
        enableNotifications(measurementCharacteristic).enqueue();
        // The cast holds because the constructor always assigns a CgmManagerCallbacks to
        // callbacks.
        enableIndications(opsControlPoint).fail(new OpsFailureCallback((CgmManagerCallbacks) callbacks)).enqueue();
        enableIndications(recordAccessControlPoint).enqueue();
    }

    @Override
    protected void onServicesInvalidated() {
        super.onServicesInvalidated();
        // Clearing every reference ensures that no characteristic from the old GATT is reused;
        // isRequiredServiceSupported fills them again on the next connection.
        measurementCharacteristic = opsControlPoint = recordAccessControlPoint = statusCharacteristic = null;
        recordsCharacteristic = sessionCharacteristic = timeCharacteristic = nameCharacteristic = glucoseCharacteristic = null;
    }
}
