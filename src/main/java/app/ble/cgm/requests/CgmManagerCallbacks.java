/*
 * Binds a BatteryCallbackBase to its CgmBleManager and keeps the manager for OpsFailureCallback
 * and RecordAccessCallback to reach.
 */
package app.ble.cgm.requests;

import c.a.a.a.q.battery.BatteryProfile;

public class CgmManagerCallbacks extends BatteryProfile<CgmDeviceCallback>.BatteryCallbackBase {

    public final CgmBleManager manager;

    public CgmManagerCallbacks(final CgmBleManager manager) {
        manager.super();
        this.manager = manager;
    }
}
