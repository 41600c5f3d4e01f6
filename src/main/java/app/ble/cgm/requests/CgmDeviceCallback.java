/*
 * Adds connection lifecycle, status, glucose reading and record access events to the battery
 * callbacks inherited from BatteryProfileCallbacks; each method receives the BluetoothDevice
 * concerned, and an implementing class must define all of them.
 */
package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import android.bluetooth.BluetoothDevice;

import c.a.a.a.q.battery.BatteryProfileCallbacks;

/*
callbacks from the CGM BLE manager to its users
 */
public interface CgmDeviceCallback extends BatteryProfileCallbacks {
    void onDeviceConnected(final BluetoothDevice device);
    void onDeviceReady(final BluetoothDevice device);
    void onDeviceDisconnected(final BluetoothDevice device);
    /**
     * The status is passed as a raw int, and this interface defines no values for it.
     */
    void onStatusChanged(BluetoothDevice device, int status);
    void onReadingUpdated(BluetoothDevice device, BgReading reading);

    void onGlucoseReading(final BluetoothDevice device, final BgReading reading);
    void onDeviceReleased(final BluetoothDevice device);

    // record access control point results (RecordAccessCallback)
    void onOperationCompleted(BluetoothDevice device);
    void onOperationAborted(BluetoothDevice device);
    void onOperationNotSupported(BluetoothDevice device);
    void onOperationFailed(BluetoothDevice device);
}
