package app.ble.cgm.requests;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import app.ble.cgm.DataCodec;
import c.a.a.a.q.battery.BatteryProfile;

import java.util.UUID;

public class CgmBleManager extends BatteryProfile<CgmDeviceCallback> {
    public static final UUID recordAccessUuid = UUID.fromString("");
    public static final UUID statusUuid = UUID.fromString("");
    public static final UUID sessionUuid = UUID.fromString("");
    public static final UUID timeUuid = UUID.fromString("");
    public static final UUID glucoseUuid = UUID.fromString("");
    public static final UUID calibrationUuid = UUID.fromString("");
    public static final UUID batteryUuid = UUID.fromString("");
    public static final UUID deviceInfoUuid = UUID.fromString("");
    public static final UUID alertUuid = UUID.fromString("");
    public static final UUID configUuid = UUID.fromString("");
    public static final UUID transmitterUuid = UUID.fromString("");
    public static final UUID firmwareUuid = UUID.fromString("");
    public static final UUID serialUuid = UUID.fromString("");
    public static final UUID featureUuid = UUID.fromString("");
    public boolean pendingRequest;
    public BluetoothGattCharacteristic sessionCharacteristic;
    public BluetoothGattCharacteristic statusCharacteristic;
    public BluetoothGattCharacteristic nameCharacteristic;
    public BluetoothGattCharacteristic opsControlPoint;
    public BluetoothGattCharacteristic recordsCharacteristic;
    public BluetoothGattCharacteristic timeCharacteristic;
    public BluetoothGattCharacteristic glucoseCharacteristic;
    public BluetoothGattCharacteristic recordAccessControlPoint;
    public DataCodec dataCodec;

    public final BatteryProfile<CgmDeviceCallback>.BatteryCallbackBase callbacks;
    public long lastSyncTime;
    public BgReadingParser recordParser;
    public h.a.w.b<byte[]> responseSubject;

    public CgmBleManager(final Context applicationContext) {
        super(applicationContext);
        new SparseArray();
        this.responseSubject = (h.a.w.b<byte[]>)new h.a.w.b();
        this.recordParser = new BgReadingParser();
        this.callbacks = new CgmManagerCallbacks(this);
        this.dataCodec = new DataCodec();
    }

    public final j.a.a.a.v0.a addCrc(final j.a.a.a.v0.d_2 byteWriter, final boolean b) {
        if (b) {
            final int payloadLength = byteWriter.e() - 2;
            byte[] value = byteWriter.c;
            int index = 0;
            final int crc = h.a.u.a.a(value, 0, payloadLength);
            Log.d("cgmdebug", "original crc: " + crc);

            value = byteWriter.c;
            final int length = value.length - 2;
            byte[] bytes = new byte[length];
            System.arraycopy(value, 0, bytes, 0, value.length - 2);
            final StringBuilder message = new StringBuilder().append("vendor crc: ");
            // table-driven CRC-16 over the payload, only logged for comparison
            int tableCrc = 65535;
            for (; index < length; index++) {
                tableCrc = CrcTable.values[(tableCrc ^ bytes[index]) & 0xff] ^ tableCrc >> 8;
            }
            Log.d("cgmdebug", message.append(tableCrc).toString());

            byteWriter.k(crc, 18, payloadLength);
            Log.d("cgmLog", "dataToSend: " + byteWriter.toString());
        }
        return byteWriter;
    }

    public final j.a.a.a.v0.a buildRequestPacket(final int n, final boolean b) {

        final j.a.a.a.v0.d_2 byteWriter = new j.a.a.a.v0.d_2(new byte[(b ? 2 : 0) + 2]);
        byteWriter.k(n, 18, 0);
        return this.addCrc(byteWriter, b);
    }
}
