/*
 * Combines the BLE manager callbacks with the battery-level callback so that one listener receives
 * both.
 */
package c.a.a.a.q.battery;

import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.common.profile.battery.BatteryLevelCallback;

public interface BatteryProfileCallbacks extends BleManagerCallbacks, BatteryLevelCallback { }
