/*
 * Adds the standard Bluetooth Battery Service to a logging BLE manager. Service discovery looks up
 * the Battery Level characteristic. initialize then enqueues a read and enables notifications,
 * both handled by batteryCallback, which logs each level and forwards it through g. When services
 * are invalidated the characteristic is dropped, so the next discovery must find it again before
 * initialize can use it.
 */
package c.a.a.a.q.battery;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import j.a.a.a.y;

import java.util.UUID;

import no.nordicsemi.android.ble.common.callback.battery.BatteryLevelDataCallback;
import no.nordicsemi.android.ble.data.Data;

public abstract class BatteryProfile<T extends BatteryProfileCallbacks> extends LoggingBleManager<T> {
    /**
     * Battery Service 0x180F and Battery Level 0x2A19, expanded on the Bluetooth base UUID.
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

    /**
     * Parses each read or notified value; valid data reaches onBatteryLevelChanged as a
     * percentage, and anything else reaches onInvalidDataReceived.
     */
    public BatteryLevelDataCallback batteryCallback = new BatteryLevelDataCallback() {
        @Override
        public void onBatteryLevelChanged(BluetoothDevice device, int batteryValue) {
            BatteryProfile.this.s(10, "Battery Level received: "+ batteryValue + "%");
            ((BatteryProfileCallbacks) BatteryProfile.this.g).onBatteryLevelChanged(device, batteryValue);
        }

        @Override
        public void onInvalidDataReceived(BluetoothDevice device, Data data) {
            BatteryProfile.this.s(Log.WARN, "Invalid Battery Level data received: " + data);
        }
    };

    @Override
    protected boolean isOptionalServiceSupported(final BluetoothGatt gatt) {
        final BluetoothGattService service = gatt.getService(BATTERY_SERVICE_UUID);
        // A missing service or characteristic leaves the field null and returns false, so the
        // optional battery support counts as absent.
        batteryCharacteristic = service == null ? null : service.getCharacteristic(BATTERY_LEVEL_UUID);
        return batteryCharacteristic != null;
    }

    /** Reads the Battery Level, then follows its notifications. */
    @Override
    protected void initialize() {
        readCharacteristic(batteryCharacteristic).with(batteryCallback).fail(new BatteryMissingListener(this)).enqueue();
        // The handler is registered before notifications are enabled so that the first
        // notification already has a handler; read and notifications share one callback.
        setNotificationCallback(batteryCharacteristic).with(batteryCallback);
        enableNotifications(batteryCharacteristic).done(new BatteryNotifyEnabledCallback(this))
                .fail(new BatteryMissingListener(this)).enqueue();
    }

    @Override
    protected void onServicesInvalidated() {
        // Cleared so that a characteristic from an outdated service set is never reused.
        batteryCharacteristic = null;
    }
}
