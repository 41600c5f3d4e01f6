package c.a.a.a.q.battery;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import j.a.a.a.y;

import java.util.UUID;

public abstract class BatteryProfile<T extends BatteryProfileCallbacks> extends LoggingBleManager<T> {
    /**
     * Bluetooth SIG 16-bit UUIDs on the standard base UUID: Battery Service 0x180F and Battery
     * Level 0x2A19.
     */
    final static public UUID BATTERY_SERVICE_UUID =
            UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    final static public UUID BATTERY_LEVEL_UUID =
            UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");

    public BluetoothGattCharacteristic batteryCharacteristic;
    public BatteryProfile (final Context context){
        super(context);
    }

    public abstract class BatteryCallbackBase extends y<T>.d_2 {
        public BatteryCallbackBase() {
            super();
        }
    }

    public j.a.a.a.t0.b batteryCallback = new j.a.a.a.u0.a.b.a() {
        @Override
        public void c(BluetoothDevice device, int batteryValue) {
            BatteryProfile.this.s(10, "Battery Level received: "+ batteryValue + "%");
            ((BatteryProfileCallbacks) BatteryProfile.this.g).c(device, batteryValue);
        }

        @Override
        public void b(BluetoothDevice device, j.a.a.a.v0.a data) {
            // Unreadable level data is only logged as a warning; the profile callbacks are not
            // called.
            BatteryProfile.this.s(Log.WARN, "Invalid Battery Level data received: " + data);
        }
    };
}
